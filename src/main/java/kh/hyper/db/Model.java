/*
 * Contract for a model stored as one table row, plus a Base class that maps save and delete onto
 * SQLite. Base looks up its table name and id column through ModelInfos, runs writes through
 * DBManager's writable database and transactions, and keeps DBManager's model cache in step on
 * insert, failed insert and delete. Subclasses supply the id and the column values and may add
 * hooks around save and delete. The static helpers build Select and Delete queries for a model
 * class, and find by id checks the cache first.
 */
package kh.hyper.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import kh.hyper.core.Module;
import kh.hyper.db.sql.Delete;
import kh.hyper.db.sql.Select;
import kh.hyper.utils.HL;

public interface Model {

    long save();

    void delete();

    long getId();

    void loadFromCursor(Cursor cursor);

    abstract class Base implements Model {
        /**
         * Starts true for a new model; Base only stores it, and subclasses read it through isDirty
         * and setDirty.
         */
        protected boolean dirty = true;

        protected abstract void setId(long id);

        protected abstract ContentValues getContentValues();

        protected TableInfo getTableInfo() {
            return ModelInfos.getTableInfo(getClass());
        }

        protected boolean isDirty() {
            return dirty;
        }

        protected void setDirty(boolean dirty) {
            this.dirty = dirty;
        }

        public Base() {
        }

        /**
         * Id 0 inserts the row, takes the generated row id and caches the model. Any other id
         * updates the row matching the id column. The pre and post hooks run inside the
         * transaction, so a throw from either rolls the save back and leaves a new model with id
         * 0 and out of the cache. This also nests inside HList.save's transaction.
         */
        public long save() {
            SQLiteDatabase db = Module.of(DBManager.class).writeDatabase();
            // Captured before preSave runs so the catch block can tell whether this call is the
            // one that inserted the row.
            boolean insert = getId() == 0;

            Module.of(DBManager.class).beginTransaction();
            try {
                preSave();
                if (getId() == 0) {
                    long id = db.insert(getTableInfo().getName(), null, getContentValues());
                    setId(id);

                    Module.of(DBManager.class).cacheModel(this);
                } else {
                    db.update(getTableInfo().getName(), getContentValues(),
                            getTableInfo().getIdColumnName() + "=?", new String[]{String.valueOf(getId())});
                }
                postSave();
                Module.of(DBManager.class).setTransactionSuccessful();
            } catch (RuntimeException e) {
                // Only an insert from this call is undone: the model leaves the cache and returns
                // to id 0, matching the rolled-back row.
                if (insert && getId() != 0) {
                    Module.of(DBManager.class).removeCacheModel(this);
                    setId(0);
                }
                throw e;
            } finally {
                Module.of(DBManager.class).endTransaction();
            }
            return getId();
        }

        protected void preSave() {
        }

        protected void postSave() {
        }

        protected void preDelete() {
        }

        protected void postDelete() {
        }

        public void delete() {
            // A model with id 0 has no row yet, so delete only logs a warning and returns.
            if (getId() == 0) {
                HL.w("Delete failed.The id of model is null");
                return;
            }
            preDelete();

            // Not wrapped in a transaction, so a throw from postDelete leaves the row deleted and
            // the model already uncached.
            SQLiteDatabase db = Module.of(DBManager.class).writeDatabase();
            db.delete(getTableInfo().getName(), getTableInfo().getIdColumnName() + "=?", new String[]{String.valueOf(getId())});
            Module.of(DBManager.class).removeCacheModel(this);

            postDelete();
        }

        protected static <T extends Model> int delete(Class<T> modelClass, String where, String[] whereArgs) {
            return new Delete().from(modelClass).where(where, whereArgs).execute();
        }

        protected static <T extends Model> List<T> find(Class<T> modelClass, String where, String[] whereArgs) {
            return new Select().from(modelClass).where(where, whereArgs).queryList();
        }

        protected static <T extends Model> T find(Class<T> modelClass, long id) {
            // A cache hit returns the same instance that was cached earlier, without running a
            // query.
            T model = Module.of(DBManager.class).getCacheModel(modelClass, id);
            if (model != null) {
                return model;
            }

            // May instantiate the model class to make it register, as ModelInfos.getTableInfo
            // does.
            TableInfo info = ModelInfos.getTableInfo(modelClass);

            return new Select().from(modelClass).limit(1).where(info.getIdColumnName() + "=?", new String[]{String.valueOf(id)})
                    .querySingle();
        }

        protected static <T extends Model> List<T> all(Class<T> modelClass) {
            return new Select().from(modelClass).queryList();
        }

    }
}
