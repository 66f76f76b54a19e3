/*
 * Keeps a single LiteOrm in a static field and forwards each insert, query, update and delete
 * straight to it. It adds no transactions or error handling, so exceptions from the ORM reach the
 * caller.
 */
package com.ralvetec.cymjoe.klez.step.step.utils;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.List;

/**
 * 本地数据库（LiteOrm）的静态入口。整个进程只有一个库：第一次 createDb 时按给定的名字打开，之后的 createDb 不再换库。
 * 在 createDb 之前调用查询等方法会抛 NullPointerException，页面用这一点先试查、失败再建库。
 * 表按实体类自动建立，条件里的值都作为参数传入。
 */
public class DbUtils {

    private static LiteOrm liteOrm;

    private DbUtils() {
    }

    /**
     * 打开（没有则创建）名为 dbName 的数据库；已经打开过时什么也不做
     */
    public static synchronized void createDb(Context context, String dbName) {
        // Checked under the class lock so that concurrent first calls open only one instance; a
        // later call with a different dbName is ignored.
        if (liteOrm == null) {
            liteOrm = LiteOrm.newSingleInstance(context.getApplicationContext() != null ? context.getApplicationContext() : context, dbName);
            liteOrm.setDebugged(true);
        }
    }

    /**
     * Returns null until createDb has run.
     */
    public static LiteOrm getLiteOrm() {
        return liteOrm;
    }

    /**
     * 插入一条记录，自增主键会写回对象
     */
    public static <T> void insert(T t) {
        liteOrm.insert(t);
    }

    /**
     * 查出某个类的全部记录
     */
    public static <T> List<T> getQueryAll(Class<T> cla) {
        return liteOrm.query(cla);
    }

    /**
     * 查 field 列等于 value[0] 的记录，如 getQueryByWhere(WalkData.class, "today", new String[]{"2020-01-01"})
     */
    public static <T> List<T> getQueryByWhere(Class<T> cla, String field, String[] value) {
        // field is concatenated into the SQL text while the value is bound as a placeholder
        // argument, so field must be a real column name.
        return liteOrm.query(new QueryBuilder<>(cla).where(field + "=?", (Object[]) value));
    }

    /**
     * 按主键更新一条记录
     */
    public static <T> void update(T t) {
        liteOrm.update(t);
    }

    /**
     * 删除 field 列等于 value[0] 的记录
     */
    public static <T> void deleteWhere(Class<T> cla, String field, String[] value) {
        liteOrm.delete(new WhereBuilder(cla).where(field + "=?", (Object[]) value));
    }

    /**
     * 清空某个类的表
     */
    public static <T> void deleteAll(Class<T> cla) {
        liteOrm.deleteAll(cla);
    }
}
