/*
 * Checks Model.Base against the Item table. Save inserts and then updates under the same id. Find
 * by id answers from the cache before the table. A throw from postSave rolls the insert back, and
 * delete on an unsaved model removes no row. A model class can be registered from its own static
 * initializer.
 */
package kh.hyper.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import kh.hyper.db.sql.Delete;

public class ModelTest extends DbTest {

    /**
     * Not registered before the test: its instance registers it.
     */
    public static class SelfRegistering extends Item {
        static {
            // Only the id column is declared, so rows of this table carry nothing but their id.
            ModelInfos.register(SelfRegistering.class, new TableInfo("self_registering")
                    .addFieldInfo(new FieldInfo("_id", "INTEGER PRIMARY KEY")));
        }
    }

    @Test
    public void saveInsertsThenUpdatesAndFindReadsTheRowBackAfterTheCacheIsEmptied() {
        Item item = new Item("milk", 2);
        long id = item.save();
        // Each test gets a new table, so the first row gets id 1. The second save returns the same
        // id because it updates that row.
        assertEquals(1, id);
        item.name = "eggs";
        assertEquals(id, item.save());
        // Emptying the cache forces find to read the row back, so it returns a new instance with
        // the stored values.
        db.getCache().evictAll();

        Item found = Model.Base.find(Item.class, id);
        assertNotSame(item, found);
        assertEquals("eggs", found.name);
        assertEquals(2, found.n);
        assertEquals(1, Model.Base.all(Item.class).size());
    }

    @Test
    public void throwFromPostSaveRollsTheInsertBack() {
        try {
            new Item.Failing().save();
            fail();
        } catch (IllegalStateException expected) {
        }
        assertTrue(Model.Base.all(Item.class).isEmpty());
    }

    @Test
    public void deleteRemovesTheRowAndItsCacheEntryButNothingWithId0() {
        Item item = new Item("milk", 2);
        long id = item.save();
        new Item("eggs", 3).save();

        item.delete();
        assertNull(Model.Base.find(Item.class, id));
        // Failing throws from preDelete, yet this line does not throw. An unsaved model with id 0
        // is expected to be skipped before the hook runs, which leaves the "eggs" row.
        new Item.Failing().delete();
        assertEquals(1, Model.Base.all(Item.class).size());
    }

    @Test
    public void findByIdAnswersFromTheCacheFirst() {
        Item item = new Item("milk", 2);
        long id = item.save();
        // The rows are removed through the Delete builder while the cached instance stays, so find
        // by id still returns it.
        new Delete().from(Item.class).where(null, null).execute();

        assertSame(item, Model.Base.find(Item.class, id));
    }

    @Test
    public void findWithAWhereClauseAllAndStaticDelete() {
        new Item("milk", 2).save();
        new Item("eggs", 3).save();
        new Item("bread", 3).save();

        assertEquals("eggsbread", names(Model.Base.find(Item.class, "n=?", new String[]{"3"})));
        assertEquals(2, Model.Base.delete(Item.class, "n=?", new String[]{"3"}));
        assertEquals("milk", names(Model.Base.all(Item.class)));
    }

    @Test
    public void registeringTwiceIsHarmlessAndAnUnregisteredClassRegistersThroughAnInstance() {
        new Item("milk", 2).save();
        // Registering Item again must not recreate or empty its table: the row saved just before
        // is still counted.
        ModelInfos.register(Item.class, Item.TABLE);
        assertEquals(1, Model.Base.all(Item.class).size());
        assertEquals("self_registering", ModelInfos.getTableInfo(SelfRegistering.class).getName());
        assertTrue(Model.Base.all(SelfRegistering.class).isEmpty());
    }
}
