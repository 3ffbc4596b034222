/*
 * Deletes rows from the table mapped to a model class: from fixes the class, the optional where
 * sets a filter, and execute resolves the table name and deletes through the write database,
 * returning the reported row count.
 */
package kh.hyper.db.sql;

import kh.hyper.core.Module;
import kh.hyper.db.DBManager;
import kh.hyper.db.Model;
import kh.hyper.db.ModelInfos;
import kh.hyper.db.TableInfo;

public class Delete
{
    public <T extends Model> TypedDelete<T> from(Class<T> modelClass)
    {
        return new TypedDelete<>(modelClass);
    }

    public static class TypedDelete<T extends Model>
    {
        protected String where;
        protected String[] whereArgs;
        protected Class<T> modelClass;
        protected TypedDelete(Class<T> modelClass)
        {
            this.modelClass = modelClass;
        }

        public TypedDelete<T> where(String where, String[] whereArgs)
        {
            // A second call replaces both values rather than combining filters.
            this.where = where;
            this.whereArgs = whereArgs;
            return this;
        }

        public int execute()
        {
            TableInfo t = ModelInfos.getTableInfo(this.modelClass);
            return Module.of(DBManager.class).writeDatabase().delete(t.getName(), this.where, this.whereArgs);
        }
    }
}
