package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.View.OnClickListener;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.PermissionUtils;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.login.view.PerSDCardLayout;

/**
 * The storage tip before a guest login, while the guest ("account") can't be kept on the device:
 * "continue" logs the guest in as it is, "get permission" asks for storage first and keeps the
 * guest on the device when it is given. The login closes the page.
 */
public class PerSDCardExtModel extends BaseModel {
    private final User mUser;

    public PerSDCardExtModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        // This may be null if the extra is missing. It is passed to checkPermissionEnd unchanged
        // in every path.
        mUser = (User) intent.getSerializableExtra("account");
        PerSDCardLayout layout = new PerSDCardLayout(activity);
        mSdkActivity.setContentView(layout);
        layout.setDefineListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // false: the guest logs in without being kept on the device.
                LoginManager.getInstance().checkPermissionEnd(mSdkActivity, mUser, false);
            }
        });
        layout.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the permission the answer comes to onRequestPermissionsResult.
                if (PermissionUtils.checkWriteExternalStorage(mSdkActivity)) {
                    // The permission is already held, so no request result will follow. The flow
                    // finishes here with true.
                    LoginManager.getInstance().checkPermissionEnd(mSdkActivity, mUser, true);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this page's storage request is handled; other request codes are ignored.
        if (requestCode == PermissionUtils.WRITE_EXTERNAL_STORAGE) {
            // An empty grantResults, as from an interrupted request, counts as refused. The guest
            // is then still logged in, just not kept.
            LoginManager.getInstance().checkPermissionEnd(mSdkActivity, mUser,
                    grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
