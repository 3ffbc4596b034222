package kh.hyper.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The tests' own model: a name and a number. Columns a query leaves out stay unset.
 */
public class Item extends Model.Base {
    static final TableInfo TABLE = new TableInfo("item")
            .addFieldInfo(new FieldInfo("_id", "INTEGER PRIMARY KEY"))
            .addFieldInfo(new FieldInfo("name", "TEXT"))
            .addFieldInfo(new FieldInfo("n", "INTEGER"));

    static {
        TABLE.setIdColumnName("_id");
    }

    long id;
    String name;
    int n;

    public Item() {
    }

    Item(String name, int n) {
        this.name = name;
        this.n = n;
    }

    /**
     * Its hooks throw: its save rolls back, and its delete fails once it runs. Loading it from a
     * cursor throws too, keeping the cursor.
     */
    public static class Failing extends Item {
        static Cursor cursor;

        @Override
        public void loadFromCursor(Cursor cursor) {
            Failing.cursor = cursor;
            throw new IllegalStateException("loadFromCursor");
        }

        @Override
        protected void postSave() {
            throw new IllegalStateException("postSave");
        }

        @Override
        protected void preDelete() {
            throw new IllegalStateException("preDelete");
        }
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    protected void setId(long id) {
        this.id = id;
    }

    @Override
    protected ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("n", n);
        return values;
    }

    @Override
    public void loadFromCursor(Cursor cursor) {
        int i = cursor.getColumnIndex("_id");
        if (i != -1) {
            id = cursor.getLong(i);
        }
        i = cursor.getColumnIndex("name");
        if (i != -1) {
            name = cursor.getString(i);
        }
        i = cursor.getColumnIndex("n");
        if (i != -1) {
            n = cursor.getInt(i);
        }
    }
}
