package com.elvano.bcore.base;

/**
 * Receives a module's results for the game.
 */
public interface OnModuleListener {

    /**
     * result is the module's text: JSON for ad results, the page's data or a URL for h5.
     */
    void onModule(String moduleName, String funcName, String result);
}
