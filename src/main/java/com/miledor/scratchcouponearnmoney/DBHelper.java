package com.miledor.scratchcouponearnmoney;

import android.content.Context;

/**
 * MainActivity keeps one; no table is read or written yet, so it holds none.
 */
public class DBHelper {

    public DBHelper(Context context) {
    }
}
