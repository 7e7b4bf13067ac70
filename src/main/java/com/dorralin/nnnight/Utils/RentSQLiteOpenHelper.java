package com.dorralin.nnnight.Utils;

import android.content.Context;

/**
 * The rent search history, kept in RentPeopleSQLiteOpenHelper's store.
 */
public class RentSQLiteOpenHelper extends RentPeopleSQLiteOpenHelper {

    public RentSQLiteOpenHelper(Context context) {
        super(context);
    }
}
