/*
 * Static registry from model class to its TableInfo, shared by every caller through one HashMap.
 * register stores the mapping and also creates the table, so DBManager must be loaded first.
 * getTableInfo falls back to creating an instance of the class, which is expected to register
 * itself; if it does not, or its construction fails, the result is null.
 */
package kh.hyper.db;

import java.util.HashMap;
import java.util.Map;

import kh.hyper.core.Module;
import kh.hyper.utils.HL;

public class ModelInfos {

    private static Map<Class<? extends Model>, TableInfo> tableInfoMap = new HashMap<Class<? extends Model>, TableInfo>();

    public static void register(Class<? extends Model> modelClass, TableInfo tableInfo) {
        HL.w("register : {} -> {}", modelClass.getName(), tableInfo.getName());
        tableInfoMap.put(modelClass, tableInfo);

        Module.of(DBManager.class).createTableFromTableInfo(tableInfo);
    }

    public static TableInfo getTableInfo(Class<? extends Model> modelClass) {
        TableInfo info = tableInfoMap.get(modelClass);

        if (info == null) {
            try {
                // Runs the no-arg constructor for its side effect of registering; the instance
                // itself is discarded.
                modelClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            info = tableInfoMap.get(modelClass);
        }

        return info;
    }

    public static Map<Class<? extends Model>, TableInfo> getTableInfoMap() {
        return tableInfoMap;
    }

}
