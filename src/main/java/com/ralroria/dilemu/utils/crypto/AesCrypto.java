/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding. The key is derived from a seed string
 * by seeding a SHA1PRNG SecureRandom that drives a 128-bit KeyGenerator. encrypt outputs Base64
 * text and decrypt reverses it, so both sides must pass the same seed and rely on that derivation
 * giving the same key each time. Separately, generateRandomString yields a 40-character uppercase
 * hex string.
 */
package com.ralroria.dilemu.utils.crypto;

import android.os.Build;
import android.text.TextUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    public static final String DEFAULT_SEED = "YOUR_AES_SEED";
    private static final String HEX_CHARS = "0123456789ABCDEF";

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String ALGORITHM = "AES";
    private static final String PRNG_ALGORITHM = "SHA1PRNG";

    /**
     * 20 random bytes become 40 hex characters. Returns null if the PRNG cannot be obtained.
     */
    public static String generateRandomString() {
        String randomString = null;
        try {
            SecureRandom random = SecureRandom.getInstance(PRNG_ALGORITHM);
            byte[] randomBytes = new byte[20];
            random.nextBytes(randomBytes);
            randomString = toHex(randomBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return randomString;
    }

    //加密和解密均使用同一个Key
    private static byte[] generateAesKey(byte[] seed) throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(ALGORITHM);

        // The PRNG source depends on the API level: above M a Sha1PrngProvider instance, from
        // JELLY_BEAN_MR1 through M the "Crypto" provider, and otherwise the default lookup.
        SecureRandom secureRandom = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            secureRandom = SecureRandom.getInstance(PRNG_ALGORITHM, new Sha1PrngProvider());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            secureRandom = SecureRandom.getInstance(PRNG_ALGORITHM, "Crypto");
        } else {
            secureRandom = SecureRandom.getInstance(PRNG_ALGORITHM);
        }

        // The seed is set before the generator produces any key bytes, so the key depends on the
        // seed given here.
        secureRandom.setSeed(seed);

        keyGenerator.init(128, secureRandom);

        SecretKey secretKey = keyGenerator.generateKey();
        return secretKey.getEncoded();
    }

    private static String toHex(byte[] buf) {
        if (buf == null) return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHexByte(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHexByte(StringBuffer buf, byte b) {
        // The mask undoes sign extension. For byte 0xA7 (-89), b>>4 is -6, and &0x0f gives 10, so
        // the output is "A7".
        buf.append(HEX_CHARS.charAt((b >> 4) & 0x0f)).append(HEX_CHARS.charAt(b & 0x0f));
    }

    /**
     * 加密字符
     *
     * @param seed     随机种子
     * @param cleartext 明文
     * @return 密文
     */
    public static String encrypt(String seed, String cleartext) {
        // Null or empty input comes back unchanged, and any failure returns null. Callers must
        // tell these two cases apart.
        String result = cleartext;
        try {
            if (!TextUtils.isEmpty(cleartext)) {
                // getBytes uses the platform default charset, matching new String in decrypt.
                byte[] encryptBytes = encryptBytes(seed, cleartext.getBytes());
                result = Base64Encoder.encode(encryptBytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    private static byte[] encryptBytes(String seed, byte[] rawBytes) throws Exception {
        byte[] keyBytes = generateAesKey(seed.getBytes());

        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, ALGORITHM);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Both modes build the IV the same way, a fresh block-size byte array, so a ciphertext
        // decrypts only with this same construction.
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        return cipher.doFinal(rawBytes);
    }

    public static String decrypt(String seed, String encrypted) {
        String result = encrypted;
        try {
            if (!TextUtils.isEmpty(encrypted)) {
                byte[] encryptedBytes = Base64Decoder.decode(encrypted);
                byte[] decryptedBytes = decryptBytes(seed, encryptedBytes);
                // The decrypted bytes are decoded with the default charset. A wrong seed usually
                // fails padding in doFinal and yields null.
                result = new String(decryptedBytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    private static byte[] decryptBytes(String seed, byte[] encryptedBytes) throws Exception {
        byte[] keyBytes = generateAesKey(seed.getBytes());
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, ALGORITHM);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        return cipher.doFinal(encryptedBytes);
    }
}
