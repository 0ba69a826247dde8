/*
 * Shows the storage-permission confirm page with two results. Continue finishes with 1011; the
 * get-permission button finishes with 8000 when PermissionUtils.checkShow is true for
 * WRITE_EXTERNAL_STORAGE, and otherwise opens the system app-details settings. onResume relabels
 * that button for the settings case and, once the permission is granted, finishes with 1011 as if
 * continue had been pressed.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.PermissionUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.view.PermissionsSDConfirmLayout;

/**
 * 存储权限确认页面
 */
public class PermissionsSDConfirmModel extends BaseModel {
    private PermissionsSDConfirmLayout layout;

    public PermissionsSDConfirmModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        layout = new PermissionsSDConfirmLayout(activity);
        // When checkShow is false the button leads to settings, so its label is switched to match
        // before the view is shown.
        if (!PermissionUtils.checkShow(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            layout.setCancelText(Tools.getString(mSdkActivity,"gta_per_forward"));
        }
        mSdkActivity.setContentView(layout);
        layout.setContinueListener(mContinueListener);
        layout.setGetPermissionListener(mGetPermissionListener);
    }

    private OnClickListener mContinueListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            mSdkActivity.setResult(1011);
            mSdkActivity.finish();
        }
    };

    private OnClickListener mGetPermissionListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (PermissionUtils.checkShow(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // 8000 differs from the continue code 1011, which lets the caller tell the two
                // choices apart.
                mSdkActivity.setResult(8000);
                mSdkActivity.finish();
            } else {
                Intent intent = new Intent();
                // If starting the settings screen fails, the error is printed and the page stays
                // open with no result set.
                try {
                    // 跳转到应用详情设置页
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", mSdkActivity.getPackageName(), null);
                    intent.setData(uri);
                    mSdkActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    @Override
    public void onResume() {
        GtaLog.d("onResume");
        super.onResume();
        // This also runs when returning from settings. The version guard is needed because
        // checkSelfPermission exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mSdkActivity != null) {
                if (!PermissionUtils.checkShow(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && layout != null) {
                    layout.setCancelText(Tools.getString(mSdkActivity, "gta_per_forward"));
                }
                if (mSdkActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    GtaLog.d("已获得 WRITE_EXTERNAL_STORAGE 权限");
                    // The result is set before finish so the caller receives 1011.
                    mSdkActivity.setResult(1011);
                    mSdkActivity.finish();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        GtaLog.d("onDestroy");
        super.onDestroy();
    }
}
