package com.mellerel.bcore.platform.internal;

import com.mellerel.bcore.platform.internal.data.GameParams;

/**
 * The game data the platform plug-ins work for.
 */
public class PlatformData {
    private static final PlatformData sInstance = new PlatformData();

    private GameParams mGameData = new GameParams();

    private PlatformData() {
    }

    public static PlatformData getInstance() {
        return sInstance;
    }

    /**
     * Never null: empty ids until the game enters with its role.
     */
    public GameParams getGameData() {
        return mGameData;
    }

    public void setGameData(GameParams gameData) {
        // A null game data is replaced by an empty one, so getGameData never returns null; its ids
        // are then null.
        mGameData = gameData == null ? new GameParams() : gameData;
    }
}
