/*
 * The user loaded into Config.user: name, username, company, and the geo right both as an int and
 * as a separate boolean.
 */
package com.sysabex.model;

public class User {
    private String firstLastName, username, companyDesc;
    private int rightGeo;
    /**
     * Stored apart from rightGeo; nothing in this class derives one from the other.
     */
    private boolean rightGeoBool;

    public String getFirstLastName() { return firstLastName; }

    public String getUsername() { return username; }

    public String getCompanyDesc() { return companyDesc; }

    public int getRightGeo() { return rightGeo; }

    public boolean getRightGeoBool() { return rightGeoBool; }
}
