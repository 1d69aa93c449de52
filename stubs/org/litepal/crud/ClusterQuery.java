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

    public <T> List<T> find(Class<T> modelClass) {
        List<T> list = new ArrayList<T>();
        String table = modelClass.getSimpleName();
        String where = mConditions.length > 0 ? mConditions[0] : null;
        String[] args = mConditions.length > 1 ? Arrays.copyOfRange(mConditions, 1, mConditions.length) : null;
        SQLiteDatabase db = LitePal.getDatabase();
        try {
            Cursor exists = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?",
                    new String[]{table});
            boolean hasTable = exists.moveToFirst();
            exists.close();
            if (!hasTable) {
                return list;
            }
            Cursor cursor = db.query(table, null, where, args, null, null, "id");
            try {
                while (cursor.moveToNext()) {
                    T item = modelClass.getDeclaredConstructor().newInstance();
                    for (Field field : DataSupport.columns(modelClass)) {
                        int index = cursor.getColumnIndex(field.getName());
                        if (index >= 0 && !cursor.isNull(index)) {
                            field.set(item, DataSupport.read(cursor, index, field.getType()));
                        }
                    }
                    ((DataSupport) item).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                    list.add(item);
                }
            } finally {
                cursor.close();
            }
            return list;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot build " + table, e);
        } finally {
            db.close();
        }
    }
}
