/*
 * Reads files from the app's packaged assets through an AssetManager taken from an activity, and
 * caches per file name whether opening it succeeded. init must run first: until then isFileExists
 * returns false and readFile returns null, and neither touches the cache. isFileExists answers
 * from the cache when it can. readFile and readString load contents and record a result only for
 * names not yet cached.
 */
package unity.tools;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

public class ReadAsset {

    /**
     * Maps an asset name to whether it could be opened. Both isFileExists and readFile write it,
     * and nothing removes entries, so each answer lasts for the process.
     */
    private static Hashtable<String, Boolean> mFileTable = new Hashtable<String, Boolean>();
    private static AssetManager sAssetManager = null;
    private static Activity sActivity = null;
    private static boolean isInit = false;

    public static void init(Object activity){
        // Only the first successful call takes effect. isInit is set last, so a failed cast leaves
        // the class uninitialized and a later call can try again.
        if(isInit) return;
        sActivity = (Activity) activity;
        sActivity.getApplicationInfo();
        sAssetManager = sActivity.getAssets();
        isInit = true;
    }

    public static boolean isFileExists(String fname) {
        boolean ret = false;
        if (mFileTable.containsKey(fname)) {
            return mFileTable.get(fname).booleanValue();
        }

        if (sAssetManager != null) {
            InputStream stream = null;
            try {
                stream = sAssetManager.open(fname);
                ret = true;
                mFileTable.put(fname, ret);
                stream.close();
            } catch (Exception e) {
                mFileTable.put(fname, false);
            }
        }
        return ret;
    }

    public static byte[] readFile(String fname) {
        byte[] data = null;
        if (sAssetManager != null) {
            InputStream stream = null;
            try {
                stream = sAssetManager.open(fname);
                if (stream == null) {
                    return null;
                }
                // Read to the end: a single read() may fill fewer bytes than available() gives.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                while ((count = stream.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                data = out.toByteArray();
                stream.close();
                // An existing entry keeps its value, so a name first cached as false stays false
                // even after a successful read.
                if (!mFileTable.containsKey(fname)) {
                    mFileTable.put(fname, true);
                }
            } catch (Exception e) {
                if (!mFileTable.containsKey(fname)) {
                    mFileTable.put(fname, false);
                }
            }
        }
        return data;
    }

    public static String readString(String fname) {
        byte[] data = null;
        if ((data = readFile(fname)) != null) {
            try {
                return new String(data, "utf-8");
            } catch (Exception e) {
                // An empty string comes back for a missing asset, an unreadable one and a decode
                // error alike, so callers cannot tell these from an empty file.
                return "";
            }
        }
        return "";
    }
}
