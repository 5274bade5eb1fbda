/*
 * Defines the local SQLite store for saved user accounts: one database file holding a table whose
 * name ends with the current platform value from HuoUnionSDK, read when this class loads. onCreate
 * creates that table only if it is absent, and onUpgrade clears every row and then re-runs
 * onCreate, so the existing columns stay as they are.
 */
package com.zenrotor.huounion.sdk.user.db;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrotor.huounion.sdk.HuoUnionSDK;

@TargetApi(9)
public class DBHelper extends SQLiteOpenHelper {
    /**
     * 用户表的表名
     */
    public static final String HUOUNION_USER_TABLE = "huounion_user_table" + HuoUnionSDK.getInstance().getCurrentPlatform();
    /**
     * 用户表的数据库名字
     */
    public static final String HUOUNION_USER_DB = "huounion_user.db";

    /**
     * 创建用户表用的sql语句
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //用户表所使用的sql语句也表名要使用的字段在此定义
        db.execSQL("create table if not exists " + HUOUNION_USER_TABLE + "(" +
                "_id integer primary key autoincrement," +
                "h_username String UNIQUE," +
                "h_password String," +
                "ch String," +
                "sdk_mem_id String UNIQUE," +
                "updateTime Long" +
                ")");
    }

    //数据库升级时调用
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //如果数据库版本不一致，那么把之前保存的用户信息全部删掉
        if (newVersion != oldVersion) {
            //清空现有用户表中的数据
            db.delete(HUOUNION_USER_TABLE, null, null);
            //确保用户表存在
            this.onCreate(db);
        }
    }

    /**
     * Opening with a version above the stored one makes the framework call onUpgrade, which
     * discards all saved users.
     */
    public DBHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, HUOUNION_USER_DB, null, version);
    }
}
