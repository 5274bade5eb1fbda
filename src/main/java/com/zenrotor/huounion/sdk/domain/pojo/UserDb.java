/*
 * A local user record whose natural order is by updateTime and then by _id, so a sorted list ends
 * with the newest record.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

/**
 * 本地数据库中的用户记录; sorting puts the most recently updated last.
 */
public class UserDb implements Comparable<UserDb> {
    public Integer _id;
    public String sdk_mem_id;
    public String h_username;
    public String h_password;
    public String ch;
    /**
     * Stays null until setUpdateTime is called; the constructor sets neither this nor _id.
     */
    public Long updateTime;

    public UserDb(String sdk_mem_id, String h_username, String h_password, String ch) {
        this.sdk_mem_id = sdk_mem_id;
        this.h_username = h_username;
        this.h_password = h_password;
        this.ch = ch;
    }

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getSdk_mem_id() {
        return sdk_mem_id;
    }

    public String getH_username() {
        return h_username;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Long.compare and Integer.compare unbox their arguments, so both records need updateTime and
     * _id set before sorting or a NullPointerException follows; with times 5 and 5 and ids 3 and
     * 7, the record with id 3 sorts first.
     */
    @Override
    public int compareTo(UserDb other) {
        // Same second: the later record (higher _id) counts as newer
        int byTime = Long.compare(updateTime, other.updateTime);
        return byTime != 0 ? byTime : Integer.compare(_id, other._id);
    }
}
