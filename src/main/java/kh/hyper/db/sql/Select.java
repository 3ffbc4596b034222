/*
 * Builds and runs a read query for the table mapped to a model class and turns each row into a
 * model instance. Select holds the columns and the distinct flag, and from copies them into a
 * TypedSelect whose chained setters fill the other query parts. queryList runs the query on the
 * read database and, when the id column is in the result, reuses or registers instances through
 * the DBManager cache, so rows with the same id yield the same object.
 */
package kh.hyper.db.sql;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import kh.hyper.core.Module;
import kh.hyper.db.DBManager;
import kh.hyper.db.Model;
import kh.hyper.db.ModelInfos;
import kh.hyper.db.TableInfo;

public class Select
{
    protected String[] columns;

    protected boolean distinct = false;

    /**
     * Only affects queries built by a later from call, since from copies the flag at that moment.
     */
    public Select distinct()
    {
        this.distinct = true;
        return this;
    }

    public Select(String... columns)
    {
        this.columns = columns;
    }

    public <T extends Model> TypedSelect<T> from(Class<T> modelClass)
    {
        return new TypedSelect<>(this, modelClass);
    }

    public static class TypedSelect<T extends Model>
    {
        protected String[] columns;
        protected boolean distinct = false;
        protected String where;
        protected String[] whereArgs;
        protected String groupBy;
        protected String having;
        protected String orderBy;
        protected String limit;
        protected Class<T> modelClass;

        private TypedSelect(Select s, Class<T> modelClass)
        {
            this.columns = s.columns;
            this.distinct = s.distinct;
            this.modelClass = modelClass;
        }

        public TypedSelect<T> limit(int limit)
        {
            // Stored as text because the database query call takes the limit as a string; for
            // example limit(10) stores "10".
            this.limit = String.valueOf(limit);
            return this;
        }



        public TypedSelect<T> where(String where, String[] whereArgs)
        {
            this.where = where;
            this.whereArgs = whereArgs;
            return this;
        }

        public TypedSelect<T> groupBy(String groupBy)
        {
            this.groupBy = groupBy;
            return this;
        }

        public TypedSelect<T> having(String having)
        {
            this.having = having;
            return this;
        }

        public TypedSelect<T> orderBy(String orderBy)
        {
            this.orderBy = orderBy;
            return this;
        }


        public List<T> queryList()
        {
            List<T> list = new ArrayList<>();
            TableInfo t = ModelInfos.getTableInfo(this.modelClass);

            Cursor c = Module.of(DBManager.class).readDatabase().query(
                    this.distinct, t.getName(),
                    this.columns,
                    this.where,
                    this.whereArgs,
                    this.groupBy,
                    this.having,
                    this.orderBy,
                    this.limit);
            try
            {
                while (c.moveToNext())
                {
                    try
                    {
                        // Needs a no-argument constructor the caller can reach; failures surface
                        // as the RuntimeException thrown below.
                        T model = this.modelClass.newInstance();

                        int idIndex = c.getColumnIndex(t.getIdColumnName());
                        // -1 is used when the result has no id column; such rows are neither
                        // looked up in the cache nor put into it.
                        long id = -1;

                        if (idIndex != -1)
                        {
                            id = c.getLong(idIndex);
                        }

                        // On a cache hit the cached instance is returned as is, and this row's
                        // other column values are not read into it.
                        T cacheModel = idIndex == -1 ? null : Module.of(DBManager.class).getCacheModel(this.modelClass, id);
                        if (cacheModel != null)
                        {
                            list.add(cacheModel);
                            continue;
                        }
                        else if (idIndex != -1)
                        {
                            // The instance is cached before loadFromCursor fills it; it is the
                            // same object loaded on the next step.
                            Module.of(DBManager.class).cacheModel(model, id);
                        }

                        model.loadFromCursor(c);
                        list.add(model);

                    } catch (InstantiationException | IllegalAccessException e)
                    {
                        throw new RuntimeException(e);
                    }
                }
            } finally
            {
                // Closed in finally so the cursor is released even when instantiation fails and
                // the exception propagates.
                c.close();
            }
            return list;
        }

        public T querySingle()
        {
            // Sets the limit on this builder itself, so a later queryList on the same builder also
            // returns at most one row.
            List<T> l = this.limit(1).queryList();
            return l.size() > 0 ? l.get(0) : null;
        }

    }

}
