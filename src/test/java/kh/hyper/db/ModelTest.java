package kh.hyper.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class ModelTest extends DbTest {

    @Test
    public void savedModelIsFoundInTheDatabaseAfterTheCacheIsEmptied() {
        Item item = new Item("milk", 2);
        long id = item.save();
        db.getCache().evictAll();

        Item found = Model.Base.find(Item.class, id);
        assertNotSame(item, found);
        assertEquals(id, found.id);
        assertEquals("milk", found.name);
        assertEquals(2, found.n);
    }
}
