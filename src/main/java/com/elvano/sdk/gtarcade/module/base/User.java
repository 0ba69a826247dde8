/*
 * Carries a username with an optional password and uuid. It has no setters, so what the chosen
 * constructor sets stays fixed.
 */
package com.elvano.sdk.gtarcade.module.base;

import java.io.Serializable;

/**
 * Login credentials; a guest's come from the server's registration.
 */
public class User implements Serializable {

    private static final long serialVersionUID = -4209164325862381317L;

    private String username;

    private String password;

    private String uuid;

    /**
     * Leaves password and uuid null; the two-argument form leaves only uuid null.
     */
    public User(String username) {
        this.username = username;
    }

    public User(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public User(String username, String password, String uuid) {
        this.username = username;
        this.password = password;
        this.uuid = uuid;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getUuid() {
        return uuid;
    }
}
