package com.ralroria.dilemu.utils.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

/**
 * Provides a "SHA1PRNG" SecureRandom whose output depends only on the seed when it is seeded
 * before its first use. AesCrypto derives its AES key this way, so the same seed gives the same
 * key on every run; newer systems no longer offer such a generator. Unseeded, it seeds itself
 * from the system's SecureRandom.
 */
public class Sha1PrngProvider extends Provider {

    public Sha1PrngProvider() {
        super("DiLeMuSha1Prng", 1.0, "SHA1PRNG SecureRandom whose output follows from its seed");
        put("SecureRandom.SHA1PRNG", Sha1PrngSpi.class.getName());
    }

    /**
     * State is the SHA-1 of all seed bytes given so far. Output block n is
     * SHA-1(state || n) for n = 0, 1, 2 ...; a later seed mixes into the state and restarts n.
     */
    public static class Sha1PrngSpi extends SecureRandomSpi {

        private static final int DIGEST_LENGTH = 20;

        private byte[] state;
        private long counter;
        private byte[] block;
        private int blockUsed;

        @Override
        protected synchronized void engineSetSeed(byte[] seed) {
            MessageDigest digest = sha1();
            if (state != null) {
                digest.update(state);
            }
            digest.update(seed);
            state = digest.digest();
            counter = 0;
            block = null;
            blockUsed = 0;
        }

        @Override
        protected synchronized void engineNextBytes(byte[] bytes) {
            if (state == null) {
                engineSetSeed(new SecureRandom().generateSeed(DIGEST_LENGTH));
            }
            int filled = 0;
            while (filled < bytes.length) {
                if (block == null || blockUsed == block.length) {
                    block = nextBlock();
                    blockUsed = 0;
                }
                int n = Math.min(bytes.length - filled, block.length - blockUsed);
                System.arraycopy(block, blockUsed, bytes, filled, n);
                blockUsed += n;
                filled += n;
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            return new SecureRandom().generateSeed(numBytes);
        }

        private byte[] nextBlock() {
            MessageDigest digest = sha1();
            digest.update(state);
            long n = counter++;
            for (int i = 7; i >= 0; i--) {
                digest.update((byte) (n >>> (i * 8)));
            }
            return digest.digest();
        }

        private static MessageDigest sha1() {
            try {
                return MessageDigest.getInstance("SHA-1");
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
