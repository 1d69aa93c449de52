// Stand-in for LitePal's entry point (org.litepal.LitePal): keeps the context the database opens on.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {

    private static Context sContext = null;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /** 打开数据库；用完由调用方关闭 */
    public static SQLiteDatabase getDatabase() {
        return sContext.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
    }
}
