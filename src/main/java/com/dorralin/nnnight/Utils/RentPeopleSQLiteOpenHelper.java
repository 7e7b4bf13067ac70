package com.dorralin.nnnight.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The people search history: table peoples, one searched text a row, newest with the highest id.
 */
public class RentPeopleSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String NAME = "peoples.db";
    private static final int VERSION = 1;

    public RentPeopleSQLiteOpenHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table peoples(id integer primary key autoincrement, people varchar(200))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
