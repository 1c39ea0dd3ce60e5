/*
 * Opens a bundled SQLite database. If the file named by DatabaseManager.dbName is missing from the
 * app's databases directory, it is first copied there from the assets folder with the same name,
 * and then the normal SQLiteOpenHelper open runs.
 */
package com.fenvivio.client.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvivio.client.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 数据库助手类, 在asset里放入数据库后, 复制到本地
 */
final class AssetDatabaseHelper extends SQLiteOpenHelper {
    private Context    appContext;
    private File     databaseFile;

    AssetDatabaseHelper(Context context) {
        super( context, DatabaseManager.dbName, null, 1);
        appContext = context;
        // DatabaseManager.dbName must already be set, which the DatabaseManager constructor does,
        // before this helper is built.
        databaseFile = new File( AppUtils.getDataPath( appContext, false).concat( "/databases/").concat(
                DatabaseManager.dbName));
    }

    /**
     * Does nothing, because the tables come from the copied asset file. If the copy failed, the
     * database that opens is empty.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {}

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    private void copyAssetTo(String databasepath) {
        new File( databasepath).getParentFile().mkdirs();
        try (InputStream inputStream = appContext.getAssets().open( DatabaseManager.dbName);
                OutputStream outputStream =  new FileOutputStream(databasepath, false)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read( buffer)) > 0) {
                outputStream.write( buffer, 0, length);
            }
            outputStream.flush();
        } catch ( IOException ioe) {
            ioe.printStackTrace();
        }
    }

    @Override
    public final synchronized SQLiteDatabase getReadableDatabase() {
        // The copy happens only when the file is missing, so a file already present is never
        // replaced.
        if (!databaseFile.exists()) {
            copyAssetTo( databaseFile.getPath());
        }
        return super.getReadableDatabase();
    }

    @Override
    public final synchronized SQLiteDatabase getWritableDatabase() {
        if (!databaseFile.exists()) {
            copyAssetTo( databaseFile.getPath());
        }
        return super.getWritableDatabase();
    }
}
