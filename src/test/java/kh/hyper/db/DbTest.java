package kh.hyper.db;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import kh.hyper.core.Module;
import kh.hyper.core.Parameter;

/**
 * Loads DBManager as a caller does and registers Item. Each test gets a new database file while
 * static state stays, so the table is registered again for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DbTest {
    protected DBManager db;

    @Before
    public void loadModule() {
        db = Module.load(RuntimeEnvironment.getApplication(), DBManager.class, new Parameter());
        ModelInfos.register(Item.class, Item.TABLE);
        ModelInfos.register(Item.Failing.class, Item.TABLE);
    }

    protected static String names(List<Item> items) {
        StringBuilder sb = new StringBuilder();
        for (Item item : items) {
            sb.append(item.name);
        }
        return sb.toString();
    }

    @After
    public void releaseModule() {
        Module.release(DBManager.class);
    }
}
