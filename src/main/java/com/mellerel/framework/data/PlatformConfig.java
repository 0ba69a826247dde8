/*
 * Reads a setting by key through the shared config handler, passing on the caller's default; the
 * eager singleton keeps no state of its own.
 */
package com.mellerel.framework.data;

import com.elvano.bcore.module.config.ConfigHandler;

/**
 * The platform's settings, read from the game's settings.
 */
public class PlatformConfig {
    private static final PlatformConfig sInstance = new PlatformConfig();

    private PlatformConfig() {
    }

    public static PlatformConfig getInstance() {
        return sInstance;
    }

    public String getData(String key, String def) {
        return ConfigHandler.getInstance().getConfigInfo(key, def);
    }
}
