// Stand-in for LitePal's entity base (org.litepal.crud.DataSupport): one table per class (its simple
// name), one text column per String field of the subclass, plus an autoincrement id.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {

    private static final String TAG = DataSupport.class.getSimpleName();

    /** 插入一行，成功时返回 true */
    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        try {
            ContentValues values = new ContentValues();
            for (Field field : columns(getClass())) {
                values.put(field.getName(), (String) field.get(this));
            }
            // Each call inserts a new row, whereas LitePal updates the row of an object that was
            // already saved and sets the object's id.
            return db.insert(createTable(db, getClass()), null, values) > 0;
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

    /** 没有时建出类对应的表，返回表名 */
    static String createTable(SQLiteDatabase db, Class<?> modelClass) {
        String table = modelClass.getSimpleName();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            sql.append(", ").append(field.getName()).append(" TEXT");
        }
        db.execSQL(sql.append(')').toString());
        return table;
    }

    /** 存为列的字段：子类自己声明的、非 static、非 transient 的 String 字段 */
    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : modelClass.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // LitePal also maps int, long, boolean and Date fields; here only String fields become
            // columns.
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                    && field.getType() == String.class) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
