// Stand-in for LitePal's query (org.litepal.crud.ClusterQuery): rows of the class's table matching the
// where clause, built into instances by reflection.
package org.litepal.crud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClusterQuery {

    private final String[] mConditions;

    ClusterQuery(String[] conditions) {
        mConditions = conditions;
    }

    /** conditions[0] 为 where 子句，其余为它的 ? 参数 */
    public <T> List<T> find(Class<T> modelClass) {
        List<T> list = new ArrayList<T>();
        String where = mConditions.length > 0 ? mConditions[0] : null;
        String[] args = mConditions.length > 1 ? Arrays.copyOfRange(mConditions, 1, mConditions.length) : null;
        SQLiteDatabase db = LitePal.getDatabase();
        try {
            Cursor cursor = db.query(DataSupport.createTable(db, modelClass), null, where, args, null, null, "id");
            try {
                while (cursor.moveToNext()) {
                    T item = modelClass.getDeclaredConstructor().newInstance();
                    // Only String fields are read back, as text; LitePal also fills int, long,
                    // boolean and Date fields.
                    for (Field field : DataSupport.columns(modelClass)) {
                        field.set(item, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
                    }
                    list.add(item);
                }
            } finally {
                cursor.close();
            }
            return list;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot build " + modelClass.getSimpleName(), e);
        } finally {
            db.close();
        }
    }
}
