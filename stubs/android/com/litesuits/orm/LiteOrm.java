/*
 * Only insert, update, query, delete and deleteAll exist here. The library also has save, which
 * inserts or replaces, and a cascade instance from newCascadeInstance; neither is part of this
 * stub.
 */
package com.litesuits.orm;

/*
 * Stand-in for litesuits-orm (com.litesuits.orm), which no registry serves: only what the app calls.
 * One SQLite table per class (@Table name, else the class name), one column per instance field
 * (@Column name, else the field name). Numbers, booleans, strings and byte[] get their own SQLite
 * types; any other field type is kept as JSON text (Gson). Values always go in as parameters.
 */

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LiteOrm {

    private static final String TAG = "LiteOrm";
    private static final Map<Class<?>, TableInfo> TABLES = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    private final SQLiteDatabase db;
    private final Set<String> checkedTables = new HashSet<>();
    private boolean debugged;

    private LiteOrm(Context context, String dbName) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        db = app.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    /**
     * 打开（没有则创建）名为 dbName 的数据库
     */
    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    /**
     * true 时把执行的 SQL 打到日志
     */
    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    /**
     * 插入一行，主键已存在时失败（返回 -1）
     */
    public synchronized long insert(Object entity) {
        return write(entity, SQLiteDatabase.CONFLICT_ABORT);
    }

    /**
     * 按主键更新一行的全部列，返回更新的行数
     */
    public synchronized int update(Object entity) {
        TableInfo info = table(entity.getClass());
        if (info.primaryKey == null) {
            Log.w(TAG, "update: " + info.name + " has no primary key");
            return 0;
        }
        ContentValues cv = toValues(info, entity, false);
        String[] args = {String.valueOf(get(info.primaryKey.field, entity))};
        log("UPDATE " + info.name + " SET " + cv.keySet() + " WHERE " + info.primaryKey.column + "=?");
        return db.update(quote(info.name), cv, quote(info.primaryKey.column) + "=?", args);
    }

    /**
     * 查出表里全部对象（按插入顺序）
     */
    public synchronized <T> ArrayList<T> query(Class<T> claxx) {
        return select(claxx, null, null);
    }

    public synchronized <T> ArrayList<T> query(QueryBuilder<T> builder) {
        return select(builder.getQueryClass(), builder.getWhere(), toArgs(builder.getWhereArgs()));
    }

    /**
     * 删除满足条件的行，返回删除的行数
     */
    public synchronized int delete(WhereBuilder where) {
        TableInfo info = table(where.getTableClass());
        log("DELETE FROM " + info.name + " WHERE " + where.getWhere());
        return db.delete(quote(info.name), where.getWhere(), toArgs(where.getWhereArgs()));
    }

    /**
     * 清空这个类的表
     */
    public synchronized int deleteAll(Class<?> claxx) {
        TableInfo info = table(claxx);
        log("DELETE FROM " + info.name);
        return db.delete(quote(info.name), null, null);
    }

    private long write(Object entity, int conflict) {
        TableInfo info = table(entity.getClass());
        ColumnInfo pk = info.primaryKey;
        boolean autoId = pk != null && pk.auto && isUnset(get(pk.field, entity));
        ContentValues cv = toValues(info, entity, !autoId);
        log("INSERT INTO " + info.name + " " + cv.keySet());
        long rowId = db.insertWithOnConflict(quote(info.name), null, cv, conflict);
        if (rowId != -1 && autoId) {
            setNumber(pk.field, entity, rowId);
        }
        return rowId;
    }

    private <T> ArrayList<T> select(Class<T> claxx, String where, String[] args) {
        TableInfo info = table(claxx);
        String sql = "SELECT * FROM " + quote(info.name) + (where == null || where.isEmpty() ? "" : " WHERE " + where);
        log(sql);
        ArrayList<T> list = new ArrayList<>();
        Cursor c = db.rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                T t = newInstance(claxx);
                for (ColumnInfo col : info.columns) {
                    int i = c.getColumnIndex(col.column);
                    if (i >= 0) {
                        read(c, i, col.field, t);
                    }
                }
                list.add(t);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * 类的表信息；第一次用到时建表，类里新加的字段补成新列
     */
    private TableInfo table(Class<?> claxx) {
        TableInfo info = TABLES.get(claxx);
        if (info == null) {
            info = new TableInfo(claxx);
            TABLES.put(claxx, info);
        }
        if (!checkedTables.contains(info.name)) {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(info.name)).append(" (");
            for (int i = 0; i < info.columns.size(); i++) {
                ColumnInfo col = info.columns.get(i);
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(quote(col.column)).append(' ').append(col.sqlType);
                if (col == info.primaryKey) {
                    sb.append(col.auto && "INTEGER".equals(col.sqlType) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            sb.append(')');
            log(sb.toString());
            db.execSQL(sb.toString());
            Set<String> existing = new HashSet<>();
            Cursor c = db.rawQuery("PRAGMA table_info(" + quote(info.name) + ")", null);
            try {
                int nameIndex = c.getColumnIndex("name");
                while (c.moveToNext()) {
                    existing.add(c.getString(nameIndex));
                }
            } finally {
                c.close();
            }
            for (ColumnInfo col : info.columns) {
                if (!existing.contains(col.column)) {
                    db.execSQL("ALTER TABLE " + quote(info.name) + " ADD COLUMN " + quote(col.column) + " " + col.sqlType);
                }
            }
            checkedTables.add(info.name);
        }
        return info;
    }

    private static ContentValues toValues(TableInfo info, Object entity, boolean withPrimaryKey) {
        ContentValues cv = new ContentValues();
        for (ColumnInfo col : info.columns) {
            if (col == info.primaryKey && !withPrimaryKey) {
                continue;
            }
            Object v = get(col.field, entity);
            String key = quote(col.column);
            Class<?> type = col.field.getType();
            if (v == null) {
                cv.putNull(key);
            } else if (v instanceof Boolean) {
                cv.put(key, (Boolean) v ? 1 : 0);
            } else if (v instanceof Character) {
                cv.put(key, (int) (Character) v);
            } else if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte) {
                cv.put(key, ((Number) v).longValue());
            } else if (v instanceof Double || v instanceof Float) {
                cv.put(key, ((Number) v).doubleValue());
            } else if (v instanceof CharSequence) {
                cv.put(key, v.toString());
            } else if (v instanceof byte[]) {
                cv.put(key, (byte[]) v);
            } else if (type.isEnum()) {
                cv.put(key, ((Enum<?>) v).name());
            } else {
                cv.put(key, GSON.toJson(v, col.field.getGenericType()));
            }
        }
        return cv;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void read(Cursor c, int i, Field f, Object target) {
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) {
                set(f, target, null);
            }
            return;
        }
        Object v;
        if (t == int.class || t == Integer.class) {
            v = c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            v = c.getLong(i);
        } else if (t == short.class || t == Short.class) {
            v = c.getShort(i);
        } else if (t == byte.class || t == Byte.class) {
            v = (byte) c.getInt(i);
        } else if (t == boolean.class || t == Boolean.class) {
            v = c.getInt(i) != 0;
        } else if (t == char.class || t == Character.class) {
            v = (char) c.getInt(i);
        } else if (t == double.class || t == Double.class) {
            v = c.getDouble(i);
        } else if (t == float.class || t == Float.class) {
            v = c.getFloat(i);
        } else if (t == String.class || t == CharSequence.class) {
            v = c.getString(i);
        } else if (t == byte[].class) {
            v = c.getBlob(i);
        } else if (t.isEnum()) {
            v = Enum.valueOf((Class<? extends Enum>) t, c.getString(i));
        } else {
            v = GSON.fromJson(c.getString(i), f.getGenericType());
        }
        set(f, target, v);
    }

    private static String[] toArgs(Object[] args) {
        if (args == null || args.length == 0) {
            return null;
        }
        String[] out = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            if (a == null) {
                throw new IllegalArgumentException("null where argument at " + i + ": use IS NULL");
            }
            out[i] = a instanceof Boolean ? ((Boolean) a ? "1" : "0") : String.valueOf(a);
        }
        return out;
    }

    private static boolean isUnset(Object id) {
        return id == null || (id instanceof Number && ((Number) id).longValue() == 0);
    }

    private static void setNumber(Field f, Object target, long value) {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class) {
            set(f, target, (int) value);
        } else if (t == long.class || t == Long.class) {
            set(f, target, value);
        } else if (t == short.class || t == Short.class) {
            set(f, target, (short) value);
        } else if (t == String.class) {
            set(f, target, String.valueOf(value));
        }
    }

    private static Object get(Field f, Object target) {
        try {
            return f.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object target, Object value) {
        try {
            f.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T newInstance(Class<T> claxx) {
        try {
            Constructor<T> ctor = claxx.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(claxx.getName() + " needs a no-argument constructor", e);
        }
    }

    private static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    private void log(String sql) {
        if (debugged) {
            Log.d(TAG, sql);
        }
    }

    /**
     * 类到表的映射：表名、列（含超类的实例字段，跳过 static / transient）、主键
     */
    private static class TableInfo {
        final String name;
        final List<ColumnInfo> columns = new ArrayList<>();
        ColumnInfo primaryKey;

        TableInfo(Class<?> claxx) {
            Table table = claxx.getAnnotation(Table.class);
            name = table != null ? table.value() : claxx.getName().replace('.', '_').replace('$', '_');
            Set<String> seen = new HashSet<>();
            for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                        continue;
                    }
                    Column column = f.getAnnotation(Column.class);
                    String colName = column != null ? column.value() : f.getName();
                    if (!seen.add(colName)) {
                        continue;
                    }
                    f.setAccessible(true);
                    PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                    ColumnInfo info = new ColumnInfo(f, colName, pk != null && pk.value() == AssignType.AUTO_INCREMENT);
                    if (pk != null && primaryKey == null) {
                        primaryKey = info;
                    }
                    columns.add(info);
                }
            }
        }
    }

    private static class ColumnInfo {
        final Field field;
        final String column;
        final String sqlType;
        final boolean auto;

        ColumnInfo(Field field, String column, boolean auto) {
            this.field = field;
            this.column = column;
            this.auto = auto;
            this.sqlType = sqlType(field.getType());
        }

        private static String sqlType(Class<?> t) {
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                    || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                    || t == boolean.class || t == Boolean.class || t == char.class || t == Character.class) {
                return "INTEGER";
            }
            if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
                return "REAL";
            }
            if (t == byte[].class) {
                return "BLOB";
            }
            return "TEXT";
        }
    }
}
