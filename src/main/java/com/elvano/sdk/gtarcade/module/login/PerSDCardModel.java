/*
 * Shows the storage-permission tip page and reports back through the activity result: 1011 means
 * continue, and 8000 is set only when the page was opened with permission code 500. The cancel
 * button either closes the page or, when PermissionUtils.checkShow is false for
 * WRITE_EXTERNAL_STORAGE, opens the system app-details settings. onResume then checks the
 * permission again, so coming back from settings with it granted closes the page with 1011.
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
import com.elvano.sdk.gtarcade.module.login.view.PerSDCardLayout;

/**
 * 存储权限提示页面
 */
public class PerSDCardModel extends BaseModel {
    private PerSDCardLayout layout;
    private int permissionCode;

    public PerSDCardModel(SdkActivity activity, Intent intent) {
        layout = new PerSDCardLayout(activity);
        mSdkActivity = activity;
        // This defaults to 0 when the extra is missing; then the label set for code 500 is skipped
        // and cancel never sets 8000.
        permissionCode = intent.getIntExtra("gtarcade_permission",0);
        if (permissionCode==500){
            layout.setCancelText(Tools.getString(mSdkActivity,"gta_get_permission"));
        }
        // This check runs after the 500 check, so when checkShow is false the settings label
        // replaces the permission label, matching the cancel branch that opens settings.
        if (!PermissionUtils.checkShow(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            layout.setCancelText(Tools.getString(mSdkActivity,"gta_per_forward"));
        }
        mSdkActivity.setContentView(layout);
        layout.setDefineListener(mDefineListener);
        layout.setCancelListener(mCancelListener);
    }

    private OnClickListener mDefineListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The result must be set before finish for the caller to receive it.
            mSdkActivity.setResult(1011);
            mSdkActivity.finish();
        }
    };

    private OnClickListener mCancelListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (PermissionUtils.checkShow(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (permissionCode==500){
                    mSdkActivity.setResult(8000);
                }
                mSdkActivity.finish();
            } else {
                // If starting the settings screen throws, the exception is printed and the page
                // stays open with no result set.
                Intent intent = new Intent();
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
        // checkSelfPermission exists only from API 23, hence the version guard; on older devices,
        // resuming changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mSdkActivity != null) {
                if (!PermissionUtils.checkShow(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && layout != null) {
                    layout.setCancelText(Tools.getString(mSdkActivity, "gta_per_forward"));
                }
                if (mSdkActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    GtaLog.d("已获得 WRITE_EXTERNAL_STORAGE 权限");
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
