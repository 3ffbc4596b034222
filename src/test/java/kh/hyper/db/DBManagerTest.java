/*
 * Checks DBManager as a module. Loading registers it and opens a database file named HYPER_DB at
 * version 1, and release closes it. A transaction ended without being marked successful rolls
 * back. Its model cache keeps at most 20 entries and evicts the least recently used one.
 */
package kh.hyper.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import kh.hyper.core.Module;

public class DBManagerTest extends DbTest {

    @Test
    public void loadOpensHyperDbAtVersion1AndReleaseClosesIt() {
        assertSame(db, Module.of(DBManager.class));
        SQLiteDatabase database = db.writeDatabase();
        assertTrue(database.getPath().endsWith("/HYPER_DB"));
        assertEquals(1, database.getVersion());

        Module.release(DBManager.class);
        // The handle was taken before release, so its closed state can still be checked
        // afterwards.
        assertFalse(database.isOpen());
        assertNull(Module.of(DBManager.class));
    }

    @Test
    public void workWithoutSetTransactionSuccessfulIsRolledBack() {
        db.beginTransaction();
        try {
            new Item("a", 1).save();
        } finally {
            db.endTransaction();
        }
        assertTrue(Model.Base.all(Item.class).isEmpty());
    }

    @Test
    public void cacheHolds20ModelsAndEvictsTheLeastRecentlyUsed() {
        for (long id = 1; id <= 20; id++) {
            db.cacheModel(new Item(), id);
        }
        // Reading id 1 makes it the most recently used entry, so adding the 21st entry evicts id 2
        // instead.
        assertNotNull(db.getCacheModel(Item.class, 1));
        Item item = new Item();
        item.id = 21;
        db.cacheModel(item);

        assertEquals(20, db.getCache().size());
        assertNull(db.getCacheModel(Item.class, 2));
        assertNotNull(db.getCacheModel(Item.class, 1));
        db.removeCacheModel(item);
        assertNull(db.getCacheModel(Item.class, 21));
    }
}
