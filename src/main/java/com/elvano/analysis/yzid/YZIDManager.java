package com.elvano.analysis.yzid;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.sdk.gtarcade.common.util.PreferenceTools;

import java.util.UUID;

/**
 * The install's YZ id: made once and kept in the preferences the account SDK reads it from.
 */
public class YZIDManager {
    private static final YZIDManager sInstance = new YZIDManager();

    private YZIDManager() {
    }

    public static YZIDManager getInstance() {
        return sInstance;
    }

    /**
     * Synchronized so two first calls cannot each make and store a different id. A stored empty
     * value counts as absent and is replaced. Once stored, the same id is always returned.
     */
    public synchronized String getYZID(Context context) {
        String id = PreferenceTools.getSaveString(context, "yzid_sp_name", "elvano_id");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PreferenceTools.createSaveString(context, "yzid_sp_name", "elvano_id", id);
        }
        return id;
    }
}
