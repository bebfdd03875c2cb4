/*
 * Holds the first registration form for data binding. Its setters only assign and raise no
 * BaseObservable change notification, so bound views show a new value only when they read the
 * model again.
 */
package com.jalrodex.medicine.model;

import android.databinding.BaseObservable;

/**
 * The first registration form: phone and SMS code.
 */
public class RegisterModel extends BaseObservable {
    private String phone;
    private String verCode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }
}
