package com.elvano.sdk.gtarcade.module;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.elvano.sdk.gtarcade.SdkActivity;

import java.io.Serializable;
import java.util.List;

/**
 * A screen of the SDK, shown in SdkActivity (or WebActivity), which forwards its lifecycle here. A
 * subclass has a public (SdkActivity, Intent) or (WebActivity, Intent) constructor that builds its
 * layout.
 */
public abstract class BaseModel {
    /**
     * The activity showing this screen: an SdkActivity, or a WebActivity for the web page.
     */
    protected FragmentActivity mSdkActivity;

    /**
     * No-op hooks; a screen overrides only the ones it uses.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Opens the screen getBackModel names, handing it getBackParameter as "parameter" and
     * getBackList as "list_parameter", and closes this one. With no back screen the activity's
     * own back handling closes it.
     */
    public boolean onBackPressed() {
        String backModel = getBackModel();
        if (backModel == null) {
            // False lets the activity's own back handling close the screen.
            return false;
        }
        Intent intent = new Intent(mSdkActivity, SdkActivity.class);
        intent.putExtra(SdkActivity.MODEL_NAME, backModel);
        intent.putExtra("parameter", getBackParameter());
        // The list must itself be Serializable. Another List type throws ClassCastException here,
        // while null passes.
        intent.putExtra("list_parameter", (Serializable) getBackList());
        // When an SdkActivity is already in the task, the activities above it are cleared instead
        // of another being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mSdkActivity.startActivity(intent);
        // Finished after the back screen starts, so this screen is gone when back returns.
        mSdkActivity.finish();
        return true;
    }

    /**
     * The screen back leads to, as a model class name; null closes this screen only.
     */
    protected String getBackModel() {
        return null;
    }

    protected String getBackParameter() {
        return null;
    }

    @SuppressWarnings("rawtypes")
    protected List getBackList() {
        return null;
    }
}
