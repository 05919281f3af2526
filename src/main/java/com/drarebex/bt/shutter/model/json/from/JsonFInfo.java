/*
 * Plain data holder filled by Gson: the field names match the reply's JSON keys, since Gson maps
 * keys to fields by name, and Gson writes the fields by reflection, so no setters are needed.
 */
package com.drarebex.bt.shutter.model.json.from;

/**
 * The account server's reply, read by Gson: the result ("1" for success) and the user's fields.
 */
public class JsonFInfo {
    /**
     * A string, so success is checked against "1" rather than a number.
     */
    private String result;
    private String user_key;
    private String user_type;
    private String user_loginName;
    private String user_nickName;
    private String user_sex;
    private String user_age;
    private String user_email;
    private String user_phone;
    /**
     * These login fields are kept exactly as sent; the account test expects user_loginMB to appear
     * as the phone number on the account screen.
     */
    private String user_loginMB;
    private String user_loginWX;
    private String user_loginQQ;
    private String user_loginWB;
    private String user_loginFB;

    /**
     * Each getter returns null for a key the reply left out.
     */
    public String getResult() { return result; }
    public String getUser_key() { return user_key; }
    public String getUser_type() { return user_type; }
    public String getUser_loginName() { return user_loginName; }
    public String getUser_nickName() { return user_nickName; }
    public String getUser_sex() { return user_sex; }
    public String getUser_age() { return user_age; }
    public String getUser_email() { return user_email; }
    public String getUser_phone() { return user_phone; }
    public String getUser_loginMB() { return user_loginMB; }
    public String getUser_loginWX() { return user_loginWX; }
    public String getUser_loginQQ() { return user_loginQQ; }
    public String getUser_loginWB() { return user_loginWB; }
    public String getUser_loginFB() { return user_loginFB; }
}
