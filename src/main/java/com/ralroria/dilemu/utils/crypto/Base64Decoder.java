package com.ralroria.dilemu.utils.crypto;

import android.util.Base64;

/**
 * Bytes of standard Base64 text; line breaks in the text are skipped. Throws
 * IllegalArgumentException for text that is not Base64.
 */
public class Base64Decoder {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
