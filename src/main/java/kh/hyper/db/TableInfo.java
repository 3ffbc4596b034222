/*
 * Describes one table: its name, its id column and an ordered list of field definitions that
 * DBManager joins into CREATE TABLE. addFieldInfo returns this so calls can chain. The id column
 * is null until set, and Model builds its update and delete where-clauses from it.
 */
package kh.hyper.db;

import java.util.ArrayList;
import java.util.List;

public class TableInfo {
    private String name;
    private String idColumnName;
    private List<FieldInfo> fieldInfos;

    public TableInfo(String name) {
        this.name = name;
        fieldInfos = new ArrayList<FieldInfo>();
    }

    public TableInfo addFieldInfo(FieldInfo fieldInfo) {
        fieldInfos.add(fieldInfo);
        return this;
    }

    public String getName() {
        return name;
    }

    public List<FieldInfo>  getFieldInfos() {
        return fieldInfos;
    }

    public String getIdColumnName() {
        return idColumnName;
    }

    public void setIdColumnName(String idColumnName) {
        this.idColumnName = idColumnName;
    }
}
