/*
 * Checks the Select and Delete builders over a table of four items, where "b" appears twice with n
 * equal to 2. Queries map rows to Item models and share the cached instance when the id matches.
 * querySingle gives null when nothing matches, and the cursor is closed even when a model fails to
 * load.
 */
package kh.hyper.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import kh.hyper.db.sql.Delete;
import kh.hyper.db.sql.Select;

public class QueryTest extends DbTest {

    private void saveItems() {
        new Item("a", 1).save();
        new Item("b", 2).save();
        new Item("b", 2).save();
        new Item("c", 3).save();
    }

    @Test
    public void selectAppliesColumnsDistinctWhereGroupByHavingOrderByAndLimit() {
        saveItems();
        // distinct on the name column collapses the two "b" rows, giving "abc".
        assertEquals("abc", names(new Select("name").distinct().from(Item.class).orderBy("name").queryList()));
        // n>1 keeps b, b and c. Descending order with a limit of 2 gives c and one b, so "cb".
        assertEquals("cb", names(new Select().from(Item.class).where("n>?", new String[]{"1"})
                .orderBy("n DESC").limit(2).queryList()));
        // Only "b" has more than one row in its group, so only it passes the having clause.
        assertEquals("b", names(new Select("name").from(Item.class).groupBy("name").having("count(*)>1").queryList()));
    }

    @Test
    public void rowsSelectedWithoutTheIdColumnAreModelsOfTheirOwn() {
        new Item("a", 1).save();
        new Item("b", 2).save();
        db.getCache().evictAll();

        // Without the _id column each loaded model keeps id 0, so each row becomes a model of its
        // own rather than a match for a cached one.
        assertEquals("ab", names(new Select("name").from(Item.class).orderBy("name").queryList()));
    }

    @Test
    public void cursorIsClosedWhenAModelFailsToLoad() {
        new Item("a", 1).save();
        try {
            new Select().from(Item.Failing.class).queryList();
            fail();
        } catch (IllegalStateException expected) {
        }
        // Failing keeps the cursor it was handed, so the test can see that the query closed it
        // after the throw.
        assertTrue(Item.Failing.cursor.isClosed());
    }

    @Test
    public void cachedInstanceIsSharedAndQuerySingleGivesNullWhenNothingMatches() {
        Item item = new Item("a", 1);
        item.save();
        assertSame(item, new Select().from(Item.class).querySingle());
        assertNull(new Select().from(Item.class).where("name=?", new String[]{"z"}).querySingle());
    }

    @Test
    public void deleteReturnsTheRowsRemovedAndANullWhereRemovesEveryRow() {
        saveItems();
        assertEquals(2, new Delete().from(Item.class).where("name=?", new String[]{"b"}).execute());
        // After the two "b" rows are gone, a null where removes both of the remaining rows, "a"
        // and "c".
        assertEquals(2, new Delete().from(Item.class).where(null, null).execute());
        assertTrue(Model.Base.all(Item.class).isEmpty());
    }
}
