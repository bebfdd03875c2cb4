/*
 * Holds one login attempt: a loginId with either a password or an identifyingCode. Both credential
 * fields can be set at once, because the bean does not enforce that only one is used, and unset
 * ones stay null.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Login by password or by SMS code (identifyingCode).
 */
public class LoginRequest extends AgencyInfo {
    private String loginId;
    private String password;
    private String identifyingCode;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIdentifyingCode() {
        return identifyingCode;
    }

    public void setIdentifyingCode(String identifyingCode) {
        this.identifyingCode = identifyingCode;
    }
}
