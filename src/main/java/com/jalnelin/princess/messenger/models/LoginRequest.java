/*
 * Form for the login call: PCDataSource.doLogin posts userName, password and tag to api/login, and
 * any field left unset stays null.
 */
package com.jalnelin.princess.messenger.models;

public class LoginRequest {

    private String userName;
    private String password;
    private String tag;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
