// Stand-in for LitePal's set-up entry: takes the app's Context and opens the SQLite database file that DataSupport models live in.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one set-up call: the Application's onCreate calls {@code LitePal.initialize(this)} before any
 * model is read or saved. Tables are made by DataSupport on first use.
 */
public class LitePal {

    private static final String DATABASE_NAME = "datasupport.db";

    private static Context appContext;
    private static SQLiteOpenHelper helper;

    public static synchronized void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (helper != null) helper.close();
        helper = null;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (appContext == null) throw new IllegalStateException("LitePal.initialize(Context) was not called");
        if (helper == null) {
            helper = new SQLiteOpenHelper(appContext, DATABASE_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
