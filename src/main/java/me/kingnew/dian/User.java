/*
 * Holds a stored account's id, user name and encoded password. All three are set once in the
 * constructor and only read afterwards.
 */
package me.kingnew.dian;

/**
 * 本地保存的登录账号，密码为编码后的值
 */
public class User {
    private String userid;
    private String username;
    private String password;

    public User(String userid, String username, String password) {
        this.userid = userid;
        this.username = username;
        this.password = password;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
