/*
 * Module that owns one SQLite database and an LRU cache of models keyed by class name plus row id.
 * onLoad builds the helper and the cache, so it must run before any other method here, and
 * onRelease closes the helper. Each transaction method fetches the writable database and forwards
 * to it, so every beginTransaction needs a matching endTransaction. Tables are not made in
 * onCreate; they are created one by one from TableInfo when models register.
 */
package kh.hyper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import kh.hyper.core.Module;
import kh.hyper.core.Parameter;
import kh.hyper.utils.HL;

public final class DBManager extends Module {
    private static final String DB_NAME = "HYPER_DB";
    private SQLHelper sqlHelper;
    private ModelLRUCache modelLRUCache;

    @Override
    protected void onLoad(Parameter parameter) {
        // Schema version is fixed at 1, and onUpgrade below only logs, so changing this number
        // alters no tables.
        sqlHelper = new SQLHelper(getContext(), DB_NAME, 1);
        // LruCache counts entries unless sizeOf is overridden, so at most 20 models stay cached
        // and the least recently used one is evicted first.
        modelLRUCache = new ModelLRUCache(20);
    }

    @Override
    protected void onRelease() {
        sqlHelper.close();
    }

    public ModelLRUCache getCache() {
        return modelLRUCache;
    }

    public <T extends Model> void removeCacheModel(T model) {
        modelLRUCache.remove(getModelCacheKey(model.getClass(), model.getId()));
    }

    public <T extends Model> void cacheModel(T model) {
        modelLRUCache.put(getModelCacheKey(model.getClass(), model.getId()), model);
    }

    /**
     * Caches under the given id instead of model.getId(), for a model whose id field does not yet
     * hold the row id.
     */
    public <T extends Model> void cacheModel(T model, long id) {
        modelLRUCache.put(getModelCacheKey(model.getClass(), id), model);
    }

    public <T extends Model> T getCacheModel(Class<T> modelClass, long id) {
        return (T) modelLRUCache.get(getModelCacheKey(modelClass, id));
    }

    /**
     * Plain concatenation with no separator, e.g. class "a.User" with id 5 gives key "a.User5".
     */
    private static <T extends Model> String getModelCacheKey(Class<T> modelClass, long id) {
        return modelClass.getName() + id;
    }

    public void beginTransaction() {
        writeDatabase().beginTransaction();
    }

    public void endTransaction() {
        writeDatabase().endTransaction();
    }

    public void setTransactionSuccessful() {
        writeDatabase().setTransactionSuccessful();
    }

    public SQLiteDatabase writeDatabase() {
        return sqlHelper.getWritableDatabase();
    }

    public SQLiteDatabase readDatabase() {
        return sqlHelper.getReadableDatabase();
    }

    protected void createTableFromTableInfo(TableInfo info) {
        sqlHelper.createTableFromTableInfo(writeDatabase(), info);
    }

    /**
     * The sql helper
     */
    private static class SQLHelper extends SQLiteOpenHelper {

        public SQLHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        /**
         * Left empty because tables are created later through createTableFromTableInfo, each time
         * a model class registers.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        /**
         * Builds e.g. "CREATE TABLE IF NOT EXISTS user(a,b)"; TextUtils.join uses each FieldInfo's
         * toString as its column definition, and IF NOT EXISTS makes a repeated register harmless.
         */
        private void createTableFromTableInfo(SQLiteDatabase db, TableInfo info) {
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE TABLE IF NOT EXISTS ");
            sql.append(info.getName());
            sql.append("(");
            sql.append(TextUtils.join(",", info.getFieldInfos()));
            sql.append(")");
            HL.w("sql = {}", sql.toString());
            db.execSQL(sql.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            HL.w("onUpgrade : {} -> {}", oldVersion, newVersion);
        }

    }
}
