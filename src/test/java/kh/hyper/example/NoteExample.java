/*
 * Runs the library end to end as a caller would. It loads DBManager, saves a list of notes taken
 * from the notes system property, then edits one and reads it back by id after emptying the cache.
 * It then selects with a where clause, order and limit, removes one note through the list and
 * another with the Delete builder, and releases the module. Each step prints its outcome, and
 * Android log output is sent to standard out so any log lines show among the numbered steps.
 */
package kh.hyper.example;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import kh.hyper.core.Module;
import kh.hyper.core.Parameter;
import kh.hyper.db.DBManager;
import kh.hyper.db.FieldInfo;
import kh.hyper.db.HList;
import kh.hyper.db.Model;
import kh.hyper.db.ModelInfos;
import kh.hyper.db.TableInfo;
import kh.hyper.db.sql.Delete;
import kh.hyper.db.sql.Select;

/**
 * The library run as a caller runs it, with Robolectric as the Android host. Not a test:
 * mvn -q test -Dtest=NoteExample -Dnotes="milk,eggs,bread"
 */
@RunWith(RobolectricTestRunner.class)
public class NoteExample {

    public static class Note extends Model.Base {
        private static final TableInfo TABLE = new TableInfo("note")
                .addFieldInfo(new FieldInfo("_id", "INTEGER PRIMARY KEY"))
                .addFieldInfo(new FieldInfo("text", "TEXT"));

        static {
            // The id column is set and the table registered the first time Note is initialized, so
            // no separate setup call is needed before use.
            TABLE.setIdColumnName("_id");
            ModelInfos.register(Note.class, TABLE);
        }

        private long id;
        String text;

        public Note() {
        }

        Note(String text) {
            this.text = text;
        }

        /**
         * A typed wrapper over the static find and all of Model.Base, fixing the class to Note.
         */
        public static Note find(long id) {
            return find(Note.class, id);
        }

        public static List<Note> all() {
            return all(Note.class);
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
            // Only text goes into the values; the id column is left out.
            ContentValues values = new ContentValues();
            values.put("text", text);
            return values;
        }

        @Override
        public void loadFromCursor(Cursor cursor) {
            // getColumnIndexOrThrow makes a query that leaves out _id or text fail here, where
            // Item would leave the field unset.
            id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            text = cursor.getString(cursor.getColumnIndexOrThrow("text"));
        }

        @Override
        public String toString() {
            return id + ":" + text;
        }
    }

    public static class NoteList extends HList<Note> {
        @Override
        protected void onAddModel(Note model) {
            model.save();
        }

        @Override
        protected void onRemoveModel(Note model) {
            model.delete();
        }

        @Override
        protected void onSaveModel(Note model) {
            model.save();
        }
    }

    @Test
    public void run() {
        // Robolectric's log output is sent to standard out so it shows among the printed steps.
        ShadowLog.stream = System.out;
        Module.load(RuntimeEnvironment.getApplication(), DBManager.class, new Parameter());
        System.out.println("1. loaded DBManager: " + Module.of(DBManager.class).readDatabase().getPath());

        NoteList list = new NoteList();
        // Each comma-separated entry becomes one trimmed note. With the default there are three
        // notes.
        for (String text : System.getProperty("notes", "milk,eggs,bread").split(",")) {
            list.add(new Note(text.trim()));
        }
        // The adds stay queued in the list until this save writes them.
        list.save();
        System.out.println("2. saved the list: " + new ArrayList<>(list));
        System.out.println("3. all notes: " + Note.all());

        Note first = list.get(0);
        first.text = first.text + " (edited)";
        // The note is saved directly, not through the list, so the list has nothing queued for it.
        first.save();
        // Emptying the cache makes the find below read the edited row from the table rather than
        // return this instance.
        Module.of(DBManager.class).getCache().evictAll();
        System.out.println("4. edited, cache emptied, found by id " + first.getId() + ": " + Note.find(first.getId()));

        // With the default notes, milk is first, so this keeps eggs and bread. Text in descending
        // order gives eggs and then bread, both within the limit.
        List<Note> selected = new Select().from(Note.class).where("_id<>?", new String[]{String.valueOf(first.getId())})
                .orderBy("text DESC").limit(2).queryList();
        System.out.println("5. selected _id<>" + first.getId() + " by text descending, at most 2: " + selected);

        Note last = list.get(list.size() - 1);
        // Removing from the list only queues the deletion. The save below runs onRemoveModel,
        // which deletes the row.
        list.remove(last);
        list.save();
        System.out.println("6. removed " + last + " from the list and saved it: " + Note.all());

        // count is 1 while the first note's row is still there, and 0 otherwise.
        int count = new Delete().from(Note.class).where("_id=?", new String[]{String.valueOf(first.getId())}).execute();
        System.out.println("7. deleted _id=" + first.getId() + " with the Delete builder, rows removed: " + count);

        System.out.println("8. deleting a note that was never saved:");
        // The note has no id yet, so there is no row for this delete to remove.
        new Note("never saved").delete();

        System.out.println("9. left: " + Note.all());
        // Removes DBManager from the module map and runs its onRelease; Module.of gives null after
        // this.
        Module.release(DBManager.class);
        System.out.println("   released DBManager");
    }
}
