package kh.hyper.db;

/**
 * One column of a TableInfo: its name and its SQL type, e.g. "_id" and "INTEGER PRIMARY KEY".
 */
public class FieldInfo {
    private String name;
    private String type;

    public FieldInfo(String name, String type) {
        this.name = name;
        this.type = type;
    }

    /**
     * The column's definition in CREATE TABLE, e.g. "text TEXT".
     */
    @Override
    public String toString() {
        return name + " " + type;
    }
}
