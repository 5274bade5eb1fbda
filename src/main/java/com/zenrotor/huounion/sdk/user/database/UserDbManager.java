/*
 * Stores SDK user accounts in a local SQLite table reached through DBHelper: member id, user name,
 * password, channel and an update time. Every method opens its own handle from dbHelper and closes
 * it before returning. Each one also catches and logs failures, so readers return null or an empty
 * list instead of throwing. saveUser upserts by matching an existing row, then reads the row back
 * by member id. getLatestUser builds on getAllUsers.
 */
package com.zenrotor.huounion.sdk.user.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.domain.pojo.UserDb;
import com.zenrotor.huounion.sdk.user.db.DBHelper;
import com.zenrotor.huounion.sdk.util.LogUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UserDbManager {

    private final DBHelper dbHelper;

    /**
     * The instance and its DBHelper are built when getInstance first runs, and the app context is
     * read from AppContextHelper at that moment.
     */
    public static class SingletonHolder{
        private static final UserDbManager instance = new UserDbManager();
    }

    public static UserDbManager getInstance() {
        return SingletonHolder.instance;
    }

    private UserDbManager() {
        dbHelper = new DBHelper(AppContextHelper.getContext(), null, 1);
    }

    /**
     * 插入或者更新新用户记录，如果已经存在，则更新
     *
     * @param user UserDb
     * @return 保存后的记录
     */
    public UserDb saveUser(UserDb user) {
        UserDb savedUser = null;
        // A null or empty sdk_mem_id skips the write entirely, and the method returns null.
        if (!TextUtils.isEmpty(user.getSdk_mem_id())) {
            // A row matched by user name supplies _id first, and a row matched by sdk_mem_id then
            // overrides it. E.g. if user name u1 sits on row 3 and member id m2 on row 5, saving
            // (m2, u1) updates row 5.
            UserDb byUsername = getUserByUsername(user.getH_username());
            if (byUsername != null) {
                user.set_id(byUsername.get_id());
            }

            try {
                if (user != null) {
                    if (!TextUtils.isEmpty(user.sdk_mem_id)) {
                        UserDb bySdkMemId = getUserBySdkMemId(user.sdk_mem_id);
                        if (bySdkMemId != null) {
                            user.set_id(bySdkMemId.get_id());
                        }
                    }
                }
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                // sdk_mem_id and ch are always written. User name and password are written only
                // when non-null, so an update with a null password keeps the stored one.
                values.put("sdk_mem_id", user.sdk_mem_id);
                if (user.h_username != null) {
                    values.put("h_username", user.h_username);
                }
                if (user.h_password != null) {
                    values.put("h_password", user.h_password);
                }
                values.put("ch", user.ch);
                // Stored in whole seconds by integer division: 5,999 ms becomes 5.
                values.put("updateTime", System.currentTimeMillis() / 1000);
                long result = -1;
                // A set _id means that row is updated; otherwise a new row is inserted.
                if (user._id != null) {
                    result = db.update(DBHelper.HUOUNION_USER_TABLE, values, "_id=?", new String[] { String.valueOf(user._id) });
                } else {
                    result = db.insert(DBHelper.HUOUNION_USER_TABLE, null, values);
                }
                // update returns the number of rows changed and insert returns the new row id or
                // -1, so in both cases a positive value marks success.
                if (result > 0) {
                    LogUtils.i("insert or update user success h_username=" + user.h_username);
                } else {
                    LogUtils.e("insert or update user fail h_username=" + user.h_username);
                }
                db.close();
                // Reads back through a fresh handle, giving the stored row with its _id, or null
                // if no row carries this member id.
                savedUser = getUserBySdkMemId(user.sdk_mem_id);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("insert or update user fail h_username=" + user.h_username);
            }
        }

        return savedUser;
    }

    /**
     * 返回表中所有用户对象
     *
     * @return List<UserDb>
     */
    public List<UserDb> getAllUsers() {
        List<UserDb> userList = new LinkedList<>();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // If the handle is not open, nothing is read and the list stays empty.
            if (db.isOpen()) {
                // Rows come newest updateTime first. If reading fails partway, the rows read so
                // far are still returned.
                Cursor cursor = db.query(DBHelper.HUOUNION_USER_TABLE, null, null, null, null, null, "updateTime desc", null);
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex("sdk_mem_id"));
                    String userName = cursor.getString(cursor.getColumnIndex("h_username"));
                    String password = cursor.getString(cursor.getColumnIndex("h_password"));
                    String channel = cursor.getString(cursor.getColumnIndex("ch"));
                    Long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
                    UserDb userDb = new UserDb(id, userName, password, channel);
                    userDb.setUpdateTime(updateTime);
                    userDb._id = cursor.getInt(cursor.getColumnIndex("_id"));
                    userList.add(userDb);
                }
                cursor.close();
            }
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return userList;
    }

    /**
     * 删除用户记录
     * @param userName
     */
    public void deleteUser(String userName) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // Removes every row with this user name. A count of 0 is logged as an error, but
            // nothing is thrown.
            int result = db.delete(DBHelper.HUOUNION_USER_TABLE, "h_username=?", new String[] { userName });

            if (result != 0) {
                LogUtils.i("delete huounion user success username=" + userName);
            } else {
                LogUtils.e("delete huounion user error username=" + userName);
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("delete fail username=" + userName);
        }
    }

    /**
     * 根据sdk用户id获取用户
     * @param sdk_mem_id 用户id
     * @return UserDb
     */
    public UserDb getUserBySdkMemId(String sdk_mem_id) {
        UserDb userDb = null;
        // A null or empty id returns null without querying.
        if (!TextUtils.isEmpty(sdk_mem_id)) {
            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                if (db.isOpen()) {
                    // The query is limited to one row, so the loop runs at most once and userDb
                    // stays null when nothing matches.
                    Cursor cursor = db.query(DBHelper.HUOUNION_USER_TABLE, null, "sdk_mem_id=?", new String[] { sdk_mem_id }, null, null, null, "1");
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(cursor.getColumnIndex("sdk_mem_id"));
                        String userName = cursor.getString(cursor.getColumnIndex("h_username"));
                        String password = cursor.getString(cursor.getColumnIndex("h_password"));
                        String channel = cursor.getString(cursor.getColumnIndex("ch"));
                        Long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
                        userDb = new UserDb(id, userName, password, channel);
                        userDb._id = cursor.getInt(cursor.getColumnIndex("_id"));
                        userDb.setUpdateTime(updateTime);
                    }
                    cursor.close();
                }
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userDb;
    }

    /**
     * 获取最新的用户记录，如果没有记录，则返回null
     * @return UserDb
     */
    public UserDb getLatestUser() {
        UserDb latest = null;
        List<UserDb> list = getAllUsers();
        LogUtils.e("UserDb", list.size());
        if (list.size() > 0) {
            // Sorting uses UserDb's own ordering, not the query's updateTime order, and the last
            // element after sorting is returned. An empty table gives null.
            Collections.sort(list);
            latest = list.get(list.size() - 1);
        }
        return latest;
    }

    /**
     * 通过用户名称获取用户
     * @param userName String
     * @return UserDb
     */
    public UserDb getUserByUsername(String userName) {
        UserDb userDb = null;
        // Same single-row lookup as getUserBySdkMemId, keyed on h_username. A null or empty name
        // returns null without querying.
        if (!TextUtils.isEmpty(userName)) {
            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                if (db.isOpen()) {
                    Cursor cursor = db.query(DBHelper.HUOUNION_USER_TABLE, null, "h_username=?", new String[] { userName }, null, null, null, "1");
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(cursor.getColumnIndex("sdk_mem_id"));
                        String name = cursor.getString(cursor.getColumnIndex("h_username"));
                        String password = cursor.getString(cursor.getColumnIndex("h_password"));
                        String channel = cursor.getString(cursor.getColumnIndex("ch"));
                        Long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
                        userDb = new UserDb(id, name, password, channel);
                        userDb._id = cursor.getInt(cursor.getColumnIndex("_id"));
                        userDb.setUpdateTime(updateTime);
                    }
                    cursor.close();
                }
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userDb;
    }

}
