/*
 * Reads and writes saved accounts in the DBHelper user table as UserDb objects, through a single
 * lazily created instance. Each method opens a database from the shared helper, runs one query or
 * change, closes it, and catches exceptions so callers get an empty list or null instead.
 * updateOrInsert builds on the two lookups: it finds an existing row by username and then by
 * sdk_mem_id, updates or inserts, and returns the row read back. AppContextHelper must supply a
 * context before the first getInstance call, since that call builds the helper.
 */
package com.zenrotor.huounion.sdk.user.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.domain.pojo.UserDb;
import com.zenrotor.huounion.sdk.util.LogUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HuoUnionUserDao {
    /**
     * 外部访问接口
     */
    public static HuoUnionUserDao getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        /**
         * Created on first access to the holder, so construction happens once, on the first
         * getInstance call, under the JVM's class-initialization lock.
         */
        private static HuoUnionUserDao instance = new HuoUnionUserDao();
    }

    /**
     * HuoUnionUserDao对象,本地的数据库操作类
     */
    private final DBHelper dbHelper;

    /**
     * Version 1 is fixed here; raising it would make onUpgrade wipe every stored account.
     */
    private HuoUnionUserDao() {
        //创建本地数据库实例
        dbHelper = new DBHelper(AppContextHelper.getContext(), null, 1);
    }

    /**
     * 删除用户信息
     *
     * @param username 用户名
     */
    public void deleteUserInfo(String username) {
        try {
            //获得一个可写的数据库对象
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            //获取删除结果
            int rows = db.delete(DBHelper.HUOUNION_USER_TABLE, "h_username=?", new String[]{username});
            // h_username is UNIQUE, so a match deletes exactly one row; zero means no stored user
            // had that name.
            if (rows != 0) {
                LogUtils.i("delete huounion user success username=" + username);
            } else {
                LogUtils.e("delete huounion user error username=" + username);
            }
            //关闭数据库连接
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("delete fail username=" + username);
        }
    }

    /**
     * 获取之前所有登录过的用户
     *
     * @return 全部用户信息
     */
    public List<UserDb> getAllUserInfo() {
        // Created before the try so a failed read still returns an empty list, never null.
        List<UserDb> huounionUsers = new LinkedList<>();
        try {
            //获得一个可读的数据库对象
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            //是否已经打开
            if (db.isOpen()) {
                //查询用户表中的所有用户
                Cursor cursor = db.query(DBHelper.HUOUNION_USER_TABLE, null, null, null, null, null, "updateTime desc", null);
                //遍历查询结果
                while (cursor.moveToNext()) {
                    //获取SDK用户id
                    String sdk_mem_id = cursor.getString(cursor.getColumnIndex("sdk_mem_id"));
                    //获取用户名
                    String username = cursor.getString(cursor.getColumnIndex("h_username"));
                    //获取密码
                    String password = cursor.getString(cursor.getColumnIndex("h_password"));
                    //获取渠道号
                    String ch = cursor.getString(cursor.getColumnIndex("ch"));
                    //获取更新时间
                    Long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));

                    // Columns are looked up by name, so the table's column order does not matter;
                    // rows arrive newest updateTime first.
                    UserDb user = new UserDb(sdk_mem_id, username, password, ch);
                    user.setUpdateTime(updateTime);
                    // The row _id is carried on the object so a later update can target this row.
                    user.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                    //存入集合
                    huounionUsers.add(user);
                }
                //关闭cursor
                cursor.close();
            }
            //关闭数据库连接
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return huounionUsers;
    }

    /**
     * 获取最近一次登录的用户
     *
     * @return 最近一次登录的用户信息
     */
    public UserDb getLatelyUser() {
        List<UserDb> huounionUsers = getAllUserInfo();
        LogUtils.e("UserDb", huounionUsers.size());
        if (huounionUsers.size() > 0) {
            // Re-sorts with UserDb's own ordering instead of relying on the query's updateTime
            // order, and returns the last element of that ordering.
            Collections.sort(huounionUsers);
            return huounionUsers.get(huounionUsers.size() - 1);
        }
        // Also null when the read failed, since getAllUserInfo then returns an empty list.
        return null;
    }

    /**
     * 获取sdk_mem_id的用户信息
     *
     * @param sdkmemid 用户id
     * @return 用户信息
     */
    public UserDb getUserInfoBySdkMemId(String sdkmemid) {
        // Null or empty ids return before any database access.
        if (TextUtils.isEmpty(sdkmemid)) {
            return null;
        }
        UserDb user = null;
        try {
            //获得一个可读的数据库对象
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            //是否已经打开
            if (db.isOpen()) {
                //查询本地数据库
                Cursor cursor = db.query(DBHelper.HUOUNION_USER_TABLE, null, "sdk_mem_id=?", new String[]{sdkmemid}, null, null, null, "1");
                // The query's limit of 1 makes this loop run at most once; sdk_mem_id is also
                // UNIQUE in the schema.
                while (cursor.moveToNext()) {
                    //获取SDK用户id
                    String sdk_mem_id = cursor.getString(cursor.getColumnIndex("sdk_mem_id"));
                    //获取用户名
                    String username = cursor.getString(cursor.getColumnIndex("h_username"));
                    //获取密码
                    String password = cursor.getString(cursor.getColumnIndex("h_password"));
                    //获取渠道号
                    String ch = cursor.getString(cursor.getColumnIndex("ch"));
                    //获取更新时间
                    Long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));

                    user = new UserDb(sdk_mem_id, username, password, ch);
                    user.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                    user.setUpdateTime(updateTime);
                }
                //关闭cursor
                cursor.close();
            }
            //关闭数据库连接
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when no row matched or the query threw.
        return user;
    }

    /**
     * 获得h_username用户名的用户信息
     *
     * @param username 用户名
     * @return 用户信息
     */
    public UserDb getUserInfoByUsername(String username) {
        if (TextUtils.isEmpty(username)) {
            return null;
        }
        UserDb user = null;
        try {
            //获得一个可读的数据库对象
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            //是否已经打开
            if (db.isOpen()) {
                //查询本地数据库
                Cursor cursor = db.query(DBHelper.HUOUNION_USER_TABLE, null, "h_username=?", new String[]{username}, null, null, null, "1");
                // At most one pass, because of the limit of 1 and the UNIQUE h_username column.
                while (cursor.moveToNext()) {
                    //获取用户id
                    String sdk_mem_id = cursor.getString(cursor.getColumnIndex("sdk_mem_id"));
                    //获取用户名
                    String name = cursor.getString(cursor.getColumnIndex("h_username"));
                    //获取密码
                    String password = cursor.getString(cursor.getColumnIndex("h_password"));
                    //获取渠道号
                    String ch = cursor.getString(cursor.getColumnIndex("ch"));
                    //获取更新时间
                    Long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));

                    user = new UserDb(sdk_mem_id, name, password, ch);
                    user.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                    user.setUpdateTime(updateTime);
                }
                //关闭cursor
                cursor.close();
            }
            //关闭数据库连接
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * 更新或插入用户信息
     *
     * @param user 用户的实体类
     * @return 更新后的用户信息,失败时为null
     */
    public UserDb updateOrInsert(UserDb user) {
        // The user must not be null, since it is dereferenced here; a missing sdk_mem_id returns
        // null with no write.
        if (TextUtils.isEmpty(user.getSdk_mem_id())) {
            return null;
        }
        // The username match is checked first and the sdk_mem_id match second, so when both exist
        // the second _id wins: a username row with _id 3 and an sdk_mem_id row with _id 5 make the
        // update target row 5. With neither match, any _id the caller set is kept.
        UserDb oldUser = getUserInfoByUsername(user.getH_username());
        if (oldUser != null) {
            user.set_id(oldUser.get_id());
        }
        try {
            if (user != null && !TextUtils.isEmpty(user.sdk_mem_id)) {
                oldUser = getUserInfoBySdkMemId(user.sdk_mem_id);
                if (oldUser != null) {
                    user.set_id(oldUser.get_id());
                }
            }
            //获得一个可写的数据库对象
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            //要插入数据库的内容
            ContentValues cv = new ContentValues();
            //添加id信息
            cv.put("sdk_mem_id", user.sdk_mem_id);
            // A null username is left out, so an update keeps the stored one and an insert leaves
            // the column NULL.
            if (user.h_username != null) {
                //添加用户名信息
                cv.put("h_username", user.h_username);
            }
            // Same rule for the password; ch below is always written, so a null ch overwrites the
            // stored channel.
            if (user.h_password != null) {
                //添加密码信息
                cv.put("h_password", user.h_password);
            }

            //添加渠道号
            cv.put("ch", user.ch);
            //更新当前时间戳
            cv.put("updateTime", System.currentTimeMillis() / 1000);
            //进行插入以及更新操作，更新结果用long型接收
            long result;
            // The row is chosen by the _id settled above; updateTime was stored in whole seconds,
            // e.g. 1,700,000,000,123 ms becomes 1,700,000,000.
            if (user._id != null) {
                result = db.update(DBHelper.HUOUNION_USER_TABLE, cv, "_id=?", new String[]{String.valueOf(user._id)});
            } else {
                result = db.insert(DBHelper.HUOUNION_USER_TABLE, null, cv);
            }

            // update returns the count of changed rows and insert the new row id or -1, so a
            // result above zero means success for either branch.
            if (result > 0) {
                LogUtils.i("insert or update user success h_username=" + user.h_username);
            } else {
                LogUtils.e("insert or update user fail h_username=" + user.h_username);
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("insert or update user fail h_username=" + user.h_username);
            // Null on an exception, matching the empty sdk_mem_id case.
            return null;
        }
        // Reading back by sdk_mem_id returns the stored _id, the new updateTime and any fields
        // kept from before the update.
        return getUserInfoBySdkMemId(user.sdk_mem_id);
    }
}
