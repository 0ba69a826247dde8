/*
 * Holds one key, name and value entry of the server's SDK config, read through getters only.
 */
package com.elvano.sdk.gtarcade.module.base.response;

import java.io.Serializable;

/**
 * One entry of the server's SDK config.
 */
public class InitConfig implements Serializable {

    private static final long serialVersionUID = -6861520398263715820L;

    /**
     * Has no setter, so it is filled only when a reply is parsed into this class.
     */
    private String key;

    private String name;

    private String value;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
