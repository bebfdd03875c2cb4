package com.jalrodex.medicine.model;

import android.databinding.BaseObservable;

/**
 * The login form: phone and password, or the SMS code in code mode (codeSend).
 */
public class LoginModel extends BaseObservable {
    private String phone;
    private String passWd;
    private boolean codeSend;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassWd() {
        return passWd;
    }

    public void setPassWd(String passWd) {
        this.passWd = passWd;
    }

    public boolean isCodeSend() {
        return codeSend;
    }

    public void setCodeSend(boolean codeSend) {
        this.codeSend = codeSend;
    }
}
