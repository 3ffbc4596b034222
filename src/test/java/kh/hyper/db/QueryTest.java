package kh.hyper.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

import kh.hyper.db.sql.Select;

public class QueryTest extends DbTest {

    @Test
    public void rowsSelectedWithoutTheIdColumnAreModelsOfTheirOwn() {
        new Item("a", 1).save();
        new Item("b", 2).save();
        db.getCache().evictAll();

        List<Item> list = new Select("name").from(Item.class).orderBy("name").queryList();
        assertEquals(2, list.size());
        assertEquals("a", list.get(0).name);
        assertEquals("b", list.get(1).name);
    }
}
