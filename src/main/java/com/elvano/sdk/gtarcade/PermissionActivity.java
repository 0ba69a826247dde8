/*
 * Obtains WRITE_EXTERNAL_STORAGE in stages and reports the outcome through setResult and the
 * shared flag Constants.isPermissionActivityFinish. The flag is false while this runs and is set
 * true on every finish path. onCreate first shows a hint screen in SdkActivity under request 505,
 * and its return calls dealPermission, which asks the system under request 8000. A grant finishes
 * with result 200. A denial goes to LoginManager.showSDConfirmTip with 1010, the request code that
 * onActivityResult branches on. On API 23 and up, onResume skips the whole flow when the
 * permission is already held.
 */
package com.elvano.sdk.gtarcade;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.LoginManager;

public class PermissionActivity extends Activity {
    /**
     * Holds the permission name from the "gtarcade_permission" extra. Only WRITE_EXTERNAL_STORAGE
     * leads to a system request.
     */
    private String permission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent dialogIntent = new Intent(this, SdkActivity.class);
        dialogIntent.putExtra(SdkActivity.MODEL_NAME, "com.elvano.sdk.gtarcade.module.login.PermissionsSDHintModel");
        startActivityForResult(dialogIntent, 505);
        // Reading this after the launch is fine, because the hint screen's result arrives in a
        // later callback, after onCreate returns.
        permission = getIntent().getStringExtra("gtarcade_permission");
        Constants.isPermissionActivityFinish = false;
        GtaLog.d("PermissionActivity onCreate,申请权限: " + permission);
    }

    /**
     * 根据请求的权限，请求运行时权限
     * @param permission
     */
    private void dealPermission(String permission) {
        // An empty or different name finishes at once without setResult, so the caller gets the
        // default RESULT_CANCELED.
        if (!TextUtils.isEmpty(permission) && permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8000);
        }else {
            Constants.isPermissionActivityFinish = true;
            finish();
        }
    }

    @Override
    public void onResume() {
        GtaLog.d("onResume");
        super.onResume();

        // This runs right after onCreate and on every return to the activity, so a grant given in
        // the meantime finishes here with 200. Below API 23 the check is skipped and the request
        // flow decides.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                GtaLog.d("已获得 WRITE_EXTERNAL_STORAGE 权限");
                setResult(200);
                Constants.isPermissionActivityFinish = true;
                finish();
            }
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GtaLog.d("onActivityResult, requestCode: " + requestCode + " ,resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the 1010 screen work like this: 8000 asks the system again, 1011 finishes
        // as granted with 200, and any other code finishes with RESULT_OK.
        if (requestCode == 1010
                && resultCode == 8000) {
            //从设置界面回来，再次判断是否已授权
            ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8000);
        } else if (requestCode == 1010
                && resultCode == 1011) {
            setResult(200);
            Constants.isPermissionActivityFinish = true;
            finish();
        } else if (requestCode == 1010) {
            setResult(Activity.RESULT_OK);
            Constants.isPermissionActivityFinish = true;
            finish();
        } else if (requestCode == 505){
            dealPermission(permission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GtaLog.d("onRequestPermissionsResult, requestCode: " + requestCode + " ,grantResults: " + grantResults.length);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 8000) {
            // An empty grantResults, which happens when the request is interrupted, counts as
            // denied and brings up the tip.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                GtaLog.d("已获得 WRITE_EXTERNAL_STORAGE 权限");
                setResult(200);
                Constants.isPermissionActivityFinish = true;
                finish();
            } else {
                //  没有获得授权
                GtaLog.d("未获得 WRITE_EXTERNAL_STORAGE 权限,弹出提示框");
                LoginManager
                        .getInstance()
                        .showSDConfirmTip(PermissionActivity.this, 1010, 500);
            }
        }
    }

    @Override
    public void onDestroy() {
        GtaLog.d("PermissionActivity onDestroy");
        super.onDestroy();
    }
}
