/*
 * Login result holding a UserLoginInfo and a phone-binding flag. The flag is primitive, so an
 * absent value reads as false.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class UserLoginBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private UserLoginInfo userinfo;
    private boolean accountPhoneBinded;

    public UserLoginInfo getUserinfo() {
        return userinfo;
    }

    public boolean isAccountPhoneBinded() {
        return accountPhoneBinded;
    }
}
