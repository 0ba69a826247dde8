/*
 * Checks Android runtime permissions and asks for any that are missing through ActivityCompat. The
 * checking methods return true when everything is already granted and false once a request has
 * been started. The user's answer arrives later in the activity's onRequestPermissionsResult under
 * the given request code, not here.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * Single-permission form: a false return means the dialog was requested with requestCode.
     */
    public static boolean checkPermission(Activity activity, int requestCode, String permission) {
        boolean state = true;
        if (ContextCompat.checkSelfPermission(activity, permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{permission},
                    requestCode);
            state = false;
        }
        return state;
    }

    /**
     * Request code used by checkWriteExternalStorage for its own request, so the activity can
     * match the answer.
     */
    public static final int WRITE_EXTERNAL_STORAGE = 103;

    public static boolean checkWriteExternalStorage(Activity activity) {
        boolean state = true;
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PermissionUtils.WRITE_EXTERNAL_STORAGE);
            state = false;
        }
        return state;
    }
    /**
     * Only reports whether write-storage access is granted and never asks for it.
     */
    public static boolean checkExternalStorage(Activity activity) {
        boolean state = false;
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            state = true;
        }
        return state;
    }

    /**
     * Requests only the permissions not yet granted, in their original order. For example, given
     * camera and storage with camera already granted, only storage is requested. An empty argument
     * list returns true without any request.
     */
    public static boolean checkPermission(Activity activity, int requestCode, String... permissions) {
        boolean state = true;
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                list.add(permissions[i]);
            }
        }
        if (list.size() >= 1) {
            String[] sPermissions = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                sPermissions[i] = list.get(i);
            }
            ActivityCompat.requestPermissions(activity,
                    sPermissions,
                    requestCode);
            state = false;
        }
        return state;
    }

    /**
     * 首次选择：false
     * 未勾选"不再提醒"选择： true
     * 勾选"不再提醒"选择：false
     */
    public static boolean checkShow(Activity activity, String permission) {
        // Reads state only and never starts a request.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
