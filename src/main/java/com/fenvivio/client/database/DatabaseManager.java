/*
 * Holds one static SQLite database shared by static insert, query, update, delete and execSql
 * wrappers. The constructor sets the database file name and open() creates the asset-backed helper
 * and stores its writable database. The static methods read that field, so open() must run before
 * any of them, and closeAll after them.
 */
package com.fenvivio.client.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvivio.client.R;

/**
 * 数据库管理器。所有数据库操作通过静态方法访问同一个数据库实例。
 */

public final class DatabaseManager {

    /**
     * 程序上下文
     */
    private final Context    context;

    /**
     * 数据库
     */
    private static SQLiteDatabase    database;

    /**
     * 数据库助力器
     */
    private static AssetDatabaseHelper helper;
    
    /**
     * 数据库名称
     */
    static String    dbName;

    /**
     * @param context 初始化传递参数
     */
    public DatabaseManager(Context context) {
        this.context = context;
        // The name includes the version string resource, so a new version looks for a different
        // file, finds none, and gets a fresh copy of the asset.
        dbName = "lmgc-" + this.context.getString( R.string.version) + ".db";
    }

    /**
     * @see SQLiteDatabase.insert。
     */
    public static long insert(String table, ContentValues initialValues) {
        return database.insert(table, null, initialValues);
    }

    /**
     * @see SQLiteDatabase.query。groupBy 和 having 不使用。
     */
    public static Cursor query(String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy) {
        return database.query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    /**
     * @see SQLiteDatabase.query。去重查询, 游标移到第一条记录。
     */
    public static Cursor queryFirstDistinct(String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy, String limit,
            boolean distinct) {
        // groupBy and having are ignored here too, while distinct and limit are passed on.
        Cursor cursor =
                database.query(distinct, table, columns, selection, selectionArgs, null, null, orderBy,
                        limit);
        if (cursor != null) {
            // On an empty result moveToFirst fails and its return value is ignored, so callers
            // must check the cursor's count before reading.
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * @see SQLiteDatabase.execSQL
     */
    public static void execSql(String sql) {
        database.execSQL(sql);
    }

    /**
     * @see SQLiteDatabase.update。
     * @return true 成功更新
     */
    public static boolean update(String table, ContentValues values, String whereClause,
            String[] whereArgs) {
        // Returns true only when at least one row changed; matching no rows gives false.
        return database.update(table, values, whereClause, whereArgs) > 0;
    }

    /**
     * @see SQLiteDatabase.delete。
     * @return true 成功删除
     */
    public static boolean delete(String table, String whereClause, String[] whereArgs) {
        // Returns true only when at least one row was removed.
        return database.delete(table, whereClause, whereArgs) > 0;
    }

    /**
     * 关闭数据源
     */
    public static void closeAll() {
        // Closes the shared database and then the helper. The static fields keep pointing at the
        // closed objects until open() runs again.
        DatabaseManager.database.close();
        DatabaseManager.helper.close();
    }

    /**
     * 开放数据源
     */
    public final DatabaseManager open() {
        // Each call replaces the static helper and database, so every static method afterwards
        // uses the new connection.
        helper = new AssetDatabaseHelper( context);
        database = helper.getWritableDatabase();
        return this;
    }

}
