package com.jalrodex.medicine.model;

/**
 * One function switch: the page it belongs to (FIND, QUESTIONS, STUDY, USER), the function name
 * and its status (OPEN or CLOSE).
 */
public class AuthInfo {
    private String pageCode;
    private String functionName;
    private String authStatus;

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }
}
