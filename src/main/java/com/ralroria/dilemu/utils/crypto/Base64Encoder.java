package com.ralroria.dilemu.utils.crypto;

import android.util.Base64;

/**
 * Standard Base64 text of bytes, on one line with padding.
 */
public class Base64Encoder {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
