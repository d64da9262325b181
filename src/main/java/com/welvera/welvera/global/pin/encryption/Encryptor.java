/*
 * Hashes a string with SHA-1 and renders the digest as lowercase hex. Empty or null input, or a
 * missing algorithm, yields null.
 */
package com.welvera.welvera.global.pin.encryption;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Locale;

public class Encryptor {
    private static String toHex(byte[] bytes) {
        String strReturn = "";
        for (byte b : bytes) {
            // Masking with 0xFF maps signed bytes to 0 through 255; values below 16 give one
            // digit, so a zero is prepended, e.g. 10 becomes "0a", keeping two characters per
            // byte.
            String str = Integer.toHexString(b & 0xFF);
            if (str.length() == 1) strReturn += ("0" + str);
            else strReturn += str;
        }
        return strReturn.toLowerCase(Locale.ENGLISH);
    }

    public static String hashSha1(String toHash) {
        String hash = null;
        if (!TextUtils.isEmpty(toHash)) {
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("SHA-1");
            } catch (Exception exception) {
                return hash;
            }
            digest.update(toHash.getBytes(), 0, toHash.length());
            hash = toHex(digest.digest());
        }
        return hash;
    }
}
