package com.litesuits.orm.db.assit;

/*
 * Stand-in for litesuits-orm (com.litesuits.orm), which no registry serves: only what the app calls.
 */

/**
 * 查询条件：查哪个类的表，where 子句（值用 ? 占位，由 args 传入）
 */
public class QueryBuilder<T> {

    private final Class<T> clazz;
    private String where;
    private Object[] whereArgs;

    public QueryBuilder(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * where 例如 "video_id=?"，args 依次替换 ?
     */
    public QueryBuilder<T> where(String where, Object... whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs;
        return this;
    }

    public Class<T> getQueryClass() {
        return clazz;
    }

    public String getWhere() {
        return where;
    }

    public Object[] getWhereArgs() {
        return whereArgs;
    }
}
