/*
 * Checks that an HList queues adds, removes and edits, and writes them only on save through the
 * ItemList hooks that save or delete each Item. The tests expect a save to run in one transaction
 * and an add followed by a remove to cancel out. A remove followed by a re-add keeps the row.
 * clear and retainAll queue what they drop, and the silent variants queue nothing.
 */
package kh.hyper.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class HListTest extends DbTest {

    static class ItemList extends HList<Item> {
        @Override
        protected void onAddModel(Item model) {
            model.save();
        }

        @Override
        protected void onRemoveModel(Item model) {
            model.delete();
        }

        @Override
        protected void onSaveModel(Item model) {
            model.save();
        }
    }

    private String names() {
        // The cache is emptied first, so the names come from rows read back rather than from
        // cached instances.
        db.getCache().evictAll();
        return names(Model.Base.all(Item.class));
    }

    @Test
    public void saveWritesQueuedAddsRemovesAndEdits() {
        ItemList list = new ItemList();
        Item a = new Item("a", 1);
        list.addAll(Arrays.asList(a, new Item("b", 2)));
        list.save();
        assertEquals("ab", names());

        list.remove(a);
        Item b = list.get(0);
        b.name = "B";
        // Changing a field is not seen by the list, so the edited model is queued directly in
        // pendingEditList.
        list.pendingEditList.add(b);
        list.save();
        assertEquals("B", names());
    }

    @Test
    public void saveRunsInOneTransaction() {
        ItemList list = new ItemList();
        list.add(new Item("a", 1));
        // Failing throws from postSave. The expected empty table shows that the earlier add of "a"
        // was rolled back with it.
        list.add(new Item.Failing());
        try {
            list.save();
            fail();
        } catch (IllegalStateException expected) {
        }
        assertTrue(Model.Base.all(Item.class).isEmpty());
    }

    @Test
    public void modelAddedThenRemovedBeforeSaveEndsRemoved() {
        ItemList list = new ItemList();
        Item a = new Item("a", 1);
        list.add(a);
        list.remove(a);
        list.save();
        assertTrue(list.isEmpty());
        assertEquals("", names());
    }

    @Test
    public void modelRemovedThenAddedBackBeforeSaveStays() {
        ItemList list = new ItemList();
        Item a = new Item("a", 1);
        list.add(a);
        list.save();

        list.remove(a);
        list.add(a);
        list.save();
        assertEquals(1, list.size());
        assertEquals("a", names());
    }

    @Test
    public void clearAndRetainAllQueueWhatTheyDropAndSilentChangesQueueNothing() {
        ItemList list = new ItemList();
        Item a = new Item("a", 1);
        list.addAll(Arrays.asList(a, new Item("b", 2), new Item("c", 3)));
        list.save();

        // retainAll drops b and c and queues their removal. The silently added d is in the list
        // but never written, which gives size 2 and only "a" in the table.
        list.retainAll(List.of(a));
        list.addSilence(new Item("d", 4));
        list.save();
        assertEquals(2, list.size());
        assertEquals("a", names());

        // a leaves the list without a queued removal, so its row stays.
        list.removeSilence(a);
        list.save();
        assertEquals("a", names());

        // Adding a back silently and then clearing queues its removal, so its row goes on this
        // save.
        list.addSilence(a);
        list.clear();
        list.save();
        assertEquals("", names());
    }
}
