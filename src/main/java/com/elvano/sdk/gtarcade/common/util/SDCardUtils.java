/*
 * Keeps small text files in a per-app folder under the external storage root: a JSON array of
 * GTArcade user names, and the guest record that Tools reads and writes. getGtaAccount turns the
 * array into Account objects of the GTArcade type. Save and delete rebuild the whole array from
 * that list and rewrite the file. readFile, writeFile and deleteFile are package-visible so Tools
 * shares the same folder and error handling.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.os.Environment;

import com.elvano.android.framework.util.IOUtils;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the GTA account names and the guest account in shared external storage, so they outlive a
 * reinstall. Where the storage can't be written, nothing is kept.
 */
public class SDCardUtils {
    private static final String GTA_ACCOUNTS = "gta_accounts";

    public static List<Account> getGtaAccount(Context context) {
        // Starts empty, so a missing or unreadable file gives an empty list, never null.
        List<Account> accounts = new ArrayList<Account>();
        String text = readFile(context, GTA_ACCOUNTS);
        if (text != null) {
            try {
                JSONArray names = new JSONArray(text);
                // The catch sits outside the loop, so a bad entry stops parsing there, but names
                // added before it stay in the list.
                for (int i = 0; i < names.length(); i++) {
                    Account account = new Account();
                    account.setType(AuthInfo.TYPE_GTARCADE);
                    account.setUsername(names.getString(i));
                    accounts.add(account);
                }
            } catch (JSONException e) {
                GtaLog.e("gta accounts unreadable: " + e);
            }
        }
        return accounts;
    }

    /**
     * Adds the name once; false when it could not be stored.
     */
    public static boolean saveGtaAccount(Context context, String username) {
        JSONArray names = new JSONArray();
        // Copies the names in order and returns true early if the name is already there, so
        // nothing is written and no duplicate arises; e.g. ["a","b"] plus "c" writes
        // ["a","b","c"], plus "b" writes nothing.
        for (Account account : getGtaAccount(context)) {
            if (account.getUsername().equals(username)) {
                return true;
            }
            names.put(account.getUsername());
        }
        names.put(username);
        return writeFile(context, GTA_ACCOUNTS, names.toString());
    }

    /**
     * Forgets the kept name.
     */
    public static boolean deleteGtaAccount(Context context, String username) {
        JSONArray names = new JSONArray();
        // Every copy of the name is dropped, and the file is rewritten even when the name was not
        // there.
        for (Account account : getGtaAccount(context)) {
            if (!account.getUsername().equals(username)) {
                names.put(account.getUsername());
            }
        }
        return writeFile(context, GTA_ACCOUNTS, names.toString());
    }

    /**
     * Forgets the kept guest account.
     */
    public static boolean deleteGuestNew(Context context) {
        return deleteFile(context, Tools.SD_GUEST);
    }

    static String readFile(Context context, String name) {
        File file = new File(directory(context), name);
        // A missing file or folder gives null, which getGtaAccount treats as no accounts.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return IOUtils.readString(in);
        } catch (IOException e) {
            GtaLog.e("read " + file + " failed: " + e);
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    static boolean writeFile(Context context, String name, String text) {
        OutputStream out = null;
        try {
            File directory = directory(context);
            // Makes the folder path on the first write; if that fails, false is returned before
            // any file is opened.
            if (!directory.isDirectory() && !directory.mkdirs()) {
                return false;
            }
            // FileOutputStream truncates, so the whole file is replaced, not appended to.
            out = new FileOutputStream(new File(directory, name));
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            GtaLog.e("write " + name + " failed: " + e);
            return false;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    static boolean deleteFile(Context context, String name) {
        // false when there was no file or it could not be removed.
        return new File(directory(context), name).delete();
    }

    private static File directory(Context context) {
        // Path is <external root>/GTArcade/<package name>, so each app using this code has its own
        // folder.
        return new File(Environment.getExternalStorageDirectory(), "GTArcade/" + context.getPackageName());
    }
}
