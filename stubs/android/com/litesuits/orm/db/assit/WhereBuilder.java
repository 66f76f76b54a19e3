package com.litesuits.orm.db.assit;

/*
 * Stand-in for litesuits-orm (com.litesuits.orm), which no registry serves: only what the app calls.
 */

/**
 * 删除条件：哪个类的表，where 子句（值用 ? 占位，由 args 传入）
 */
public class WhereBuilder {

    private final Class<?> tableClass;
    private String where;
    private Object[] whereArgs;

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    /**
     * where 例如 "day=?"，args 依次替换 ?
     */
    public WhereBuilder where(String where, Object... whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs;
        return this;
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    public String getWhere() {
        return where;
    }

    public Object[] getWhereArgs() {
        return whereArgs;
    }
}
