package com.jalrodex.medicine.model;

import android.databinding.BaseObservable;

/**
 * The password form of registration and reset: phone and code of the first step, the new password.
 */
public class PasswordModel extends BaseObservable {
    private String phone;
    private String code;
    private String passWd;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassWd() {
        return passWd;
    }

    public void setPassWd(String passWd) {
        this.passWd = passWd;
    }
}
