/*
 * Loads translated UI strings from XML string maps and caches them in memory for lookups by key.
 * loadLocalLanguage picks the language directory and derives a language and region code from the
 * device locale. On its first call, getString looks for gta_strings_<lang>_<region>.xml, then
 * gta_strings_<lang>.xml, in that directory; if neither is there it falls back to the app assets,
 * and it parses the chosen file with XmlUtils.readMapXml. The parsed map stays in mMap until
 * clear, so a change of language takes effect only after clear.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.elvano.android.framework.util.IOUtils;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParserException;

public final class LanguageReader {
    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static final LanguageReader INSTANCE = new LanguageReader();
    /**
     * File name pattern; for example, language "zh" and region "tw" give gta_strings_zh_tw.xml.
     */
    private final String FILE_NAME = "gta_strings_%s.xml";
    private static final String DEFAULT_LANGUAGE = "en";
    private static final String DEFAULT_DIR = "GTAStrings";

    private File mDir;
    private String mPath;
    private String mLanguage;
    private String mCountry;
    /**
     * When set, forces the asset lookup to this language with no region. Only getStreamFromAsset
     * reads it; the local-file lookup does not.
     */
    private String gameLanguage;

    /**
     * Cache of the parsed string map. Null means nothing is loaded, so the next getString parses a
     * file again.
     */
    private ConcurrentHashMap<String, ?> mMap;

    private LanguageReader() {
    }

    /**
     * The same value serves both as the directory searched for language files and as the game
     * language used for the asset lookup.
     */
    public void setPath(String p) {
        mPath = p;
        gameLanguage = p;
    }

    public final static LanguageReader getInstance() {
        return INSTANCE;
    }

    public void loadLocalLanguage(Context context) {

        // Any exception here is swallowed, which leaves whatever fields had been set before it was
        // thrown.
        try {
            // 语言包目录：未设置路径时使用内部存储下的默认目录
            if (TextUtils.isEmpty(mPath)) {
                mDir = new File(
                        context.getFilesDir().getAbsolutePath()
                                + File.separatorChar + DEFAULT_DIR);
            } else {
                mDir = new File(mPath);
            }
            if (!mDir.exists()) {
                mDir.mkdirs();
            }
            // 获取系统语言
            mLanguage = DEFAULT_LANGUAGE;//先使用英文

            // Language and region are lower-cased to match the file names; for example, locale
            // zh_TW gives language zh and region tw.
            Locale locale = context.getResources().getConfiguration().locale;

            String language = locale.getLanguage();
            if (!TextUtils.isEmpty(language)) {
                mLanguage = language.toLowerCase();
            }
            String country = locale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                mCountry = country.toLowerCase();
            }
            GtaLog.d("DisplayName = "+locale.getDisplayName());
            // 中文按显示名区分简体(cn)与繁体(tw)地区
            if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("中文")){
                if (locale.getDisplayName().contains("中国")){
                    mCountry = "cn";
                }
                else {
                    mCountry = "tw";
                }
            }

            // These later checks override the ones above, so a name containing 简体中文 always ends up
            // cn and one containing 繁體中文 always ends up tw.
            if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("简体中文")){
                mCountry = "cn";
            }
            if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("繁體中文")) {
                mCountry = "tw";
            }
            GtaLog.d("语言 = " + mLanguage + " ,地区 = " + mCountry);
        } catch (Exception e) {
        }
    }

    /**
     * Resets language, region and cache, so the next getString reloads the locale and re-reads the
     * file. The directory and the game language are kept.
     */
    public void clear(Context context) {
        mLanguage = "";
        mCountry = "";
        mMap = null;
    }

    @SuppressWarnings("unchecked")
    public String getString(Context context, String key) {

        // Returns "" when nothing could be loaded or an exception occurred, and null when the
        // loaded map has no entry for the key.
        String string = "";
        try {
            if (mMap != null) {
                // 内存有缓存-直接读取
                string = (String) mMap.get(key);
            } else {
                // 从内外库读取-存在内存取值
                String name = getNameFromFiles(context);
                // A file found in the language directory takes priority; when there is none, the
                // asset bundled with the app is used.
                if (TextUtils.isEmpty(name)) {
                    mMap = readFromAsset(context);
                } else {
                    mMap = readFromFile(context, name);
                }

                // A failed parse leaves mMap null, so the next call tries loading again.
                if (mMap == null) {
                    string = "";
                } else {
                    string = (String) mMap.get(key);
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
            }

        }

        return string;
    }

    /**
     * Parses the file at the absolute path returned by getNameFromFiles and returns null on a
     * parse or read error. The stream is closed in every case.
     */
    public ConcurrentHashMap<String, ?> readFromFile(Context context, String name) {
        InputStream is = null;
        ConcurrentHashMap<String, ?> map = null;
        try {
            is = new FileInputStream(name);
            map = readXml(context, is);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.closeQuietly(is);
        }
        return map;
    }

    /**
     * Returns null when the asset could not be opened or parsed; errors are only printed.
     */
    public ConcurrentHashMap<String, ?> readFromAsset(Context context) {
        ConcurrentHashMap<String, ?> map = null;
        InputStream is = getStreamFromAsset(context);
        try {

            map = readXml(context, is);

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(is);
        }
        return map;
    }

    public ConcurrentHashMap<String, ?> readXml(Context context, InputStream is)
            throws XmlPullParserException, IOException {
        return XmlUtils.readMapXml(is);
    }

    /**
     * Loads the locale when no language is known yet, as on first use or after clear.
     */
    public String getNameFromFiles(Context context) {
        if (TextUtils.isEmpty(mLanguage)) {
            loadLocalLanguage(context);
        }
        String name = "";
        // Tries the region-specific file first: for zh/tw it checks gta_strings_zh_tw.xml, then
        // gta_strings_zh.xml. An empty result means neither file exists.
        if (!TextUtils.isEmpty(mCountry)) {
            name = String.format(FILE_NAME, mLanguage + "_" + mCountry);
            File nameFile = new File(mDir, name);
            if (nameFile.exists()) {
                return nameFile.getAbsolutePath();
            }
        }
        name = String.format(FILE_NAME, mLanguage);
        File nameFile = new File(mDir, name);
        return nameFile.exists() ? nameFile.getAbsolutePath() : "";
    }

    public InputStream getStreamFromAsset(Context context) {
        // 根据区域，语言获取到对应的语言文件路径
        String filePath = null;
        // A game language replaces the device language and drops the region, so only
        // gta_strings_<gameLanguage>.xml and the English default are tried.
        if (!TextUtils.isEmpty(gameLanguage)){
            mLanguage = gameLanguage;
            mCountry = "";
            GtaLog.d("游戏设置的语言 = " + mLanguage );
        }
        AssetManager assetManager = context.getAssets();
        if (!TextUtils.isEmpty(mCountry)) {
            filePath = String.format(FILE_NAME, mLanguage + "_" + mCountry);
            GtaLog.d("语言文件name = " + filePath );
            try {
                return assetManager.open(filePath);
            } catch (IOException e) {
            }
        }
        filePath = String.format(FILE_NAME, mLanguage);
        try {
            return assetManager.open(filePath);
        } catch (IOException e) {
            // Last fallback is English. It overwrites mLanguage and mCountry, so later file
            // lookups also use en.
            mLanguage = DEFAULT_LANGUAGE;
            mCountry = "";
            filePath = String.format(FILE_NAME, mLanguage);
            try {
                return assetManager.open(filePath);
            } catch (IOException e1) {
                e1.printStackTrace();
                return null;
            }
        }
    }
}
