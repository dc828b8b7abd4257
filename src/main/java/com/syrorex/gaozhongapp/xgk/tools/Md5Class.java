/*
 * Computes the MD5 digest of a string's bytes and returns it as lowercase hexadecimal.
 */
package com.syrorex.gaozhongapp.xgk.tools;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Class {
    public static String md5(String string) {
        // Null and empty input both return an empty string without hashing.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so for non-ASCII text the hash depends
            // on it.
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xff);
                // Bytes below 0x10 give one hex digit, so a 0 is prepended to keep the result at
                // 32 characters.
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;//返回小写的MD5
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable; the caller then gets an empty
        // string.
        return "";
    }
}
