/*
 * Plain entity for one stored account row. SqlUserAccountDao builds it through the six-argument
 * constructor and refills or keys it through the setters. The field order matches the table's
 * column order.
 */
package com.cynovia.base.models.sql;

/**
 * 本地保存的账号 (表 SQL_USER_ACCOUNT)
 */
public class SqlUserAccount {

    /**
     * Long rather than long, so an entity can have no id until an insert fills one in.
     */
    private Long id;
    private String username;
    private String password;
    private String token;
    /**
     * date and autoLogin are primitives because their columns are NOT NULL; an entity made with
     * the empty constructor stores 0 and false.
     */
    private long date;
    private boolean autoLogin;

    /**
     * Leaves id null, which is how the DAO tells that an entity has not been saved yet.
     */
    public SqlUserAccount() {
    }

    public SqlUserAccount(Long id, String username, String password, String token, long date, boolean autoLogin) {
        this.id = id;
        this.username = username;
        this.password = password;
        this.token = token;
        this.date = date;
        this.autoLogin = autoLogin;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
