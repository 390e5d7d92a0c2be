/*
 * Immutable login body holding the account name and password given to the constructor, read only
 * through getters.
 */
package com.dalrovik.entity.requsest;

/**
 * 账号密码登录
 */
public class UserLogin {
    private String userName;
    private String password;

    public UserLogin(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
