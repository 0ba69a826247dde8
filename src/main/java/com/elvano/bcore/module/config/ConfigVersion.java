/*
 * Holds the config version given to init, with surrounding whitespace trimmed.
 */
package com.elvano.bcore.module.config;

/**
 * The version of the shipped config (asset sp_version).
 */
public class ConfigVersion {
    /**
     * Null until init runs, and stays null if init is given null.
     */
    private String mVersion;

    private ConfigVersion() {
    }

    public static ConfigVersion getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Holder class: the instance is created on first getInstance call.
     */
    private static class InstanceImpl {
        private static final ConfigVersion mInstance = new ConfigVersion();
    }

    public void init(String version) {
        mVersion = version == null ? null : version.trim();
    }
}
