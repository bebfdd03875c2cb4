/*
 * Carries the inputs for registering, resetting or changing a password: the mobile number, the new
 * password typed twice, an SMS code and the old password. The bean itself does not compare
 * password with rePassword or check any field, so a mismatch passes through it unchanged.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Register, reset or change a password.
 */
public class ForgetPasswordRequest extends AgencyInfo {
    private String mobile;
    private String password;
    private String rePassword;
    private String smsVerifyCode;
    /**
     * oldPassword is a separate field from password, so setting one never fills the other, and it
     * stays null in any call that does not set it.
     */
    private String oldPassword;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRePassword() {
        return rePassword;
    }

    public void setRePassword(String rePassword) {
        this.rePassword = rePassword;
    }

    public String getSmsVerifyCode() {
        return smsVerifyCode;
    }

    public void setSmsVerifyCode(String smsVerifyCode) {
        this.smsVerifyCode = smsVerifyCode;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
