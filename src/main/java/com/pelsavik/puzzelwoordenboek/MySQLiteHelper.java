/*
 * Gives the app a SQLite database that starts as a copy of the puzzel.db asset. createDataBase
 * copies the asset to the database path when no file exists there, and openDataBase then opens it
 * through SQLiteOpenHelper. The copy must come first. Otherwise the helper creates an empty file
 * and runs the empty onCreate, and the later copy is skipped because the file now exists.
 */
package com.pelsavik.puzzelwoordenboek;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the puzzel database that ships in assets. The file is copied to the app's database path
 * on the first run; its user_version is 1, so onCreate never has to build the table.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "puzzel.db";
    private static final int DATABASE_VERSION = 1;

    private final Context context;

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Copies the bundled database unless an earlier run already did, so added rows are kept.
     */
    public void createDataBase() throws IOException {
        File file = context.getDatabasePath(DATABASE_NAME);
        if (file.exists()) {
            return;
        }
        // This creates the databases folder, which may not exist before the first database is
        // opened.
        file.getParentFile().mkdirs();
        InputStream in = context.getAssets().open(DATABASE_NAME);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    public void openDataBase() throws SQLException {
        getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
