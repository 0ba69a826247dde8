package com.elvano.android.framework.crypt;

import com.elvano.android.framework.CryptUtils;

public class Md5 {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String getMD5(String text) {
        // Delegates, so both classes give the same digest; null gives null.
        return CryptUtils.getMD5(text);
    }
}
