/*
 * Mutable holder for a login reply. It pairs a UserLoginedObj with two string fields, a result
 * code and a success flag, and each field has only a getter and a setter.
 */
package com.prinolia.jsonbean.userLogin;

public class UserLogined {
    private UserLoginedObj userObj;
    private String resultCode;
    private String ifSuccess;

    public UserLoginedObj getUserObj() {
        return userObj;
    }

    public void setUserObj(UserLoginedObj userObj) {
        this.userObj = userObj;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getIfSuccess() {
        return ifSuccess;
    }

    public void setIfSuccess(String ifSuccess) {
        this.ifSuccess = ifSuccess;
    }
}
