/*
 * A picture-picker screen. It lists every app that can handle an "open an image" request, lets the
 * user pick one, and returns the chosen picture's copied file path to the calling activity. A tap
 * first checks external storage permission and may detour through PermissionsHintModel (request
 * 505) or the system permission dialog. Results come back in onRequestPermissionsResult and
 * onActivityResult. A picked image is copied into the app's external files directory. The path,
 * stored in mImagePath, is returned in the "imagePath" extra.
 */
package com.elvano.sdk.gtarcade.module.web;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.elvano.android.framework.util.IOUtils;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.util.PermissionUtils;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.web.view.UploadItem;
import com.elvano.sdk.gtarcade.module.web.view.UploadLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UploadModel extends BaseModel {

    /**
     * Used both as the request code for the picker and as the type stamped on each listed item.
     */
    public static final int IMAGE_REQ = 4;
    /**
     * Shared by getCameraIntent, saveFileName and savePicked. It holds the last file path
     * prepared, or null after a failed copy.
     */
    private String mImagePath;
    private static final String CACHE_DIR = "/Picture";
    private Intent mImageIntent;

    /**
     * One picker intent is built here and reused for every tap; the listed items are the apps that
     * resolve it.
     */
    public UploadModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        mImageIntent = getImageIntent();
        UploadLayout layout = new UploadLayout(mSdkActivity, null, getItems(mImageIntent, IMAGE_REQ));
        mSdkActivity.setContentView(layout);
        layout.setItemsListener(mItemListener);
        layout.setUIListener(mCloseListener);
    }

    private UploadLayout.OnClickItemListener mItemListener = new UploadLayout.OnClickItemListener() {

        @Override
        public void onClick(UploadItem item) {
            // Without storage access nothing is picked. Either the hint screen opens with
            // repetition "yes", whose 405 reply leads to a permission request in onActivityResult,
            // or the system dialog is asked for directly.
            boolean hasStorage = PermissionUtils.checkExternalStorage(mSdkActivity);// 本地存储检测
            if (!hasStorage) {
                if (SdkManager.getInstance().getConfig().isApplyPermissionDialog()) {
                    Intent intent = new Intent(mSdkActivity, SdkActivity.class);
                    intent.putExtra(SdkActivity.MODEL_NAME, "com.elvano.sdk.gtarcade.module.web.PermissionsHintModel");
                    intent.putExtra("repetition", "yes");
                    intent.putExtra("go_to_page", "com.elvano.sdk.gtarcade.module.web.UploadModel");
                    mSdkActivity.startActivityForResult(intent, 505);
                } else {
                    ActivityCompat.requestPermissions(mSdkActivity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, PermissionUtils.WRITE_EXTERNAL_STORAGE);
                }
            } else {
                // setPackage changes the shared mImageIntent, so the package from the latest tap
                // stays on it until the next tap replaces it.
                if (item.getType() == IMAGE_REQ) {
                    mImageIntent.setPackage(item.getPackageName());
                    mSdkActivity.startActivityForResult(mImageIntent, IMAGE_REQ);
                }
            }
        }
    };

    private View.OnClickListener mCloseListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mSdkActivity.finish();
        }
    };

    /**
     * Builds a camera capture intent that writes into a timestamped file under the external
     * storage's "/Picture" folder, and sets mImagePath to that file.
     */
    private Intent getCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断是否挂载了SD卡
        String storageState = Environment.getExternalStorageState();
        // If external storage is not mounted, the intent is returned without EXTRA_OUTPUT and
        // mImagePath is left untouched.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            GtaLog.d("camera has externalStorage");
            File savedir = new File(Environment.getExternalStorageDirectory() + CACHE_DIR);
            if (!savedir.exists()) {
                savedir.mkdirs(); // 创建文件夹
            }
            // 准备拍照后图片的地址
            mImagePath = savedir.getAbsolutePath() + "/" + "pic_" + System.currentTimeMillis() + ".jpg";
            GtaLog.debugLog("手机系统版本: " + Build.VERSION.SDK_INT + " ,targetSdkVersion: " + mSdkActivity.getApplicationInfo().targetSdkVersion + " ,mImagePath: " + mImagePath);
            // A content URI from FileProvider is used only when both the device and the app's
            // target SDK are at least Android 7.0. The authority is the package name plus
            // ".fileprovider".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && mSdkActivity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {// 7.0以上使用FileProvider
                File file = new File(mImagePath);
                if (!file.exists()) {
                    try {
                        GtaLog.debugLog("create result:" + file.createNewFile());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri imageUri = FileProvider.getUriForFile(mSdkActivity, mSdkActivity.getPackageName() + ".fileprovider", new File(mImagePath));
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            } else {// 7.0以下使用Uri
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mImagePath)));
            }
        }
        return cameraIntent;
    }

    private Intent getImageIntent() {
        Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        imageIntent.setType("image/*");
        return imageIntent;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request code with a non-empty result array is handled. A grant does
        // nothing further; the user taps an app again to continue.
        if (PermissionUtils.WRITE_EXTERNAL_STORAGE == requestCode && grantResults != null && grantResults.length > 0) {
            GtaLog.d("存储是否不在提示或已同意 = " + !PermissionUtils.checkShow(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE));
            GtaLog.d("存储没有授权 = " + (ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED));
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // If it was denied, checkShow is false and the permission is still not granted,
                // PerPictureModel opens to send the user to settings.
                if (!PermissionUtils.checkShow(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {// 不在提示
                    Intent intent = new Intent(mSdkActivity, SdkActivity.class);
                    intent.putExtra(SdkActivity.MODEL_NAME, "com.elvano.sdk.gtarcade.module.web.PerPictureModel");
                    intent.putExtra("gtarcade_permission", "sdcard_permission");
                    mSdkActivity.startActivity(intent);
                } else if (ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (SdkManager.getInstance().getConfig().isApplyPermissionDialog()) {
                        Intent intent = new Intent(mSdkActivity, SdkActivity.class);
                        intent.putExtra(SdkActivity.MODEL_NAME, "com.elvano.sdk.gtarcade.module.web.PermissionsHintModel");
                        intent.putExtra("repetition", "no");
                        intent.putExtra("go_to_page", "com.elvano.sdk.gtarcade.module.web.UploadModel");
                        mSdkActivity.startActivityForResult(intent, 505);
                    }
                }
            }
        }
    }

    /**
     * Makes one UploadItem per activity that can handle the intent, with its icon, label, package
     * and the given type. It returns an empty list when there are none.
     */
    private List<UploadItem> getItems(Intent intent, int type) {
        List<UploadItem> items = new ArrayList<UploadItem>();
        List<ResolveInfo> resolves = mSdkActivity.getPackageManager().queryIntentActivities(intent, 0);
        if (resolves != null && !resolves.isEmpty()) {
            for (ResolveInfo info : resolves) {
                UploadItem item = new UploadItem();
                item.setAppIcon(info.loadIcon(mSdkActivity.getPackageManager()));
                item.setAppName(info.loadLabel(mSdkActivity.getPackageManager()).toString());
                item.setPackageName(info.activityInfo.packageName);
                item.setType(type);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Names the file from the current time as yyyyMMddHHmmss plus ".jpg", a 14-digit stamp, in the
     * app's external files directory. It also sets mImagePath. Two picks in the same second get
     * the same name; createNewFile then leaves the existing file in place.
     */
    private File saveFileName() {
        File folder = mSdkActivity.getExternalFilesDir(null);

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String fileName = format.format(date) + ".jpg";
        mImagePath = folder + "/" + fileName;

        File file = null;
        try {
            file = new File(mImagePath);
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Copies the picked picture into a new file of saveFileName's, whose path mImagePath then
     * holds; it stays null when the picture can't be read.
     */
    private void savePicked(Uri uri) {
        File file = saveFileName();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = mSdkActivity.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which stops the loop.
            for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mImagePath = null;
        } finally {
            // Both streams are closed whether the copy succeeded or not.
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GtaLog.d("onActivityResult|requestCode: " + requestCode + " ,resultCode: " + resultCode);
        // Request 505 is the hint screen's reply: 405 asks for storage permission again and any
        // other code does nothing.
        if (requestCode == 505) {
            if (resultCode == 405) {
                ActivityCompat.requestPermissions(mSdkActivity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, PermissionUtils.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            // Any other request code ends this screen. The picture is copied only when the reply
            // carries a content URI.
            if (requestCode == IMAGE_REQ && data != null && data.getData() != null) {
                savePicked(data.getData());
            }
            // The picker's own reply intent is reused when present, so its data travels back with
            // the path; otherwise an empty intent is made.
            Intent intent = data;
            if (intent == null) {
                intent = new Intent();
            }
            // mImagePath is null when no picture was picked or it could not be read.
            intent.putExtra("imagePath", mImagePath);
            // The picker's result code is passed on unchanged. For example, a cancelled pick
            // returns RESULT_CANCELED with no copy made.
            mSdkActivity.setResult(resultCode, intent);
            mSdkActivity.finish();
        }
    }
}
