/*
 * Holds the user id and the avatar, gender and nickName values of a profile change. Each field
 * starts as null and keeps that until its setter runs, so a request that sets only nickName leaves
 * avatar and gender null. Getters and setters store values unchecked.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * A profile change: only the fields set are changed.
 */
public class UserInfoRequest extends AgencyInfo {
    private String userId;
    private String avatar;
    private String gender;
    private String nickName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
