/*
 * Holds one login remembered on this device as a row of the "account" table: its login type,
 * username, password and uuid, the login time, and the auth token and user. Code reads and fills
 * it through its getters and setters. isGuest tells guests from other logins by comparing the type
 * with AuthInfo's guest constant. The class is Serializable, so whole objects can be written out
 * by Java serialization.
 */
package com.elvano.sdk.gtarcade.module.base;

import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;
import com.elvano.sdk.gtarcade.callback.AuthInfo;

import java.io.Serializable;

/**
 * An account that logged in on this device, as stored in the SDK's database.
 */
@Table(name = "account")
public class Account implements Serializable {

    private static final long serialVersionUID = 5318211396224358471L;

    @Id
    private int id;

    /**
     * 0 guest, 1 GTA account, 2 Facebook, 3 Twitter, 4 Google.
     */
    private int type;

    /**
     * For a guest these credentials can be ones the server issued, as the User class describes.
     */
    private String username;

    private String password;

    private String uuid;

    /**
     * Milliseconds; the newest login sorts first.
     */
    private long login_time;

    private String authToken;

    private String authUser;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * The only way to change login_time from outside; it is stored in milliseconds and the newest
     * login sorts first.
     */
    public void setLoginTime(long loginTime) {
        this.login_time = loginTime;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getAuthUser() {
        return authUser;
    }

    public void setAuthUser(String authUser) {
        this.authUser = authUser;
    }

    /**
     * Goes by the stored type only, so an account whose type was never set keeps the int default
     * of 0.
     */
    public boolean isGuest() {
        return type == AuthInfo.TYPE_GUEST;
    }

    @Override
    public String toString() {
        // Lists only id, type, username and uuid, so logging an Account leaves out the password,
        // auth token, auth user and login time.
        return "Account{id=" + id + ", type=" + type + ", username='" + username + "', uuid='" + uuid + "'}";
    }
}
