/*
 * Wraps the history table in history.db: getInstance hands out one shared instance bound to the
 * current MyApp context, and its methods read all paths in id order or delete rows by path or all
 * at once. DBHelper creates the table the first time a readable or writable database is requested.
 */
package com.cyvidor.xycapkshare.Bean.SQL;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvidor.xycapkshare.AD.MyApp;

import java.util.ArrayList;
import java.util.List;

public class HistoryBeanSqlUtil {
    private static final String TABLE = "history";
    private static HistoryBeanSqlUtil sInstance;
    private final Context mContext;
    private final DBHelper mHelper;

    private HistoryBeanSqlUtil(Context context) {
        mContext = context;
        mHelper = new DBHelper(context);
    }

    /**
     * 应用对象换了就在新的上面重新打开数据库
     */
    public static synchronized HistoryBeanSqlUtil getInstance() {
        Context context = MyApp.getContext();
        // Compared by identity: when MyApp.getContext returns a different object, the old helper
        // is closed before a new one is built, so at most one helper from this method stays open.
        if (sInstance == null || sInstance.mContext != context) {
            if (sInstance != null) {
                sInstance.mHelper.close();
            }
            sInstance = new HistoryBeanSqlUtil(context);
        }
        return sInstance;
    }

    public List<HistoryBean> searchAll() {
        List<HistoryBean> list = new ArrayList<>();
        // Ordered by the AUTOINCREMENT id, so paths come back oldest first; an empty table gives
        // an empty list.
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"path"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                list.add(new HistoryBean(cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void delAll() {
        mHelper.getWritableDatabase().delete(TABLE, null, null);
    }

    public void delByPath(String path) {
        // Every row whose path matches exactly is removed, duplicates included; if nothing
        // matches, nothing is deleted.
        mHelper.getWritableDatabase().delete(TABLE, "path = ?", new String[]{path});
    }

    private static class DBHelper extends SQLiteOpenHelper {
        DBHelper(Context context) {
            super(context, "history.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
