/*
 * Two-field form bean. Although it extends BaseObservable, its setters never call notifyChange(),
 * so values set from code do not refresh bound views.
 */
package com.jalrodex.medicine.model;

import android.databinding.BaseObservable;

/**
 * The first reset form: phone and SMS code.
 */
public class ForgotPasswordModel extends BaseObservable {
    private String phone;
    private String code;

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
}
