// Stand-in for LitePal's entity base (org.litepal.crud.DataSupport): one table per class (its simple
// name), one column per field of the subclass, plus an autoincrement id.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {

    private static final String TAG = DataSupport.class.getSimpleName();

    /** 已保存行的 id，0 表示还没保存 */
    long baseObjId = 0;

    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = getClass().getSimpleName();
        try {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            ContentValues values = new ContentValues();
            for (Field field : columns(getClass())) {
                sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
                values.putObject(field.getName(), field.get(this));
            }
            db.execSQL(sql.append(')').toString());
            if (baseObjId > 0
                    && db.update(table, values, "id=?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            baseObjId = db.insert(table, null, values);
            return baseObjId > 0;
        } catch (Exception e) {
            Log.e(TAG, "save failed", e);
            return false;
        } finally {
            db.close();
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** 存为列的字段：子类自己声明的、非 static、非 transient、类型受支持的字段 */
    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : modelClass.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                    && sqlType(field.getType()) != null) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        } else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        return cursor.getString(index);
    }
}
