package com.zendetra.commonandroid.internal.crypto;

import com.zendetra.commonandroid.external.TwilioException;

import java.security.Key;

/**
 * The OneTouch AES-GCM cipher ("base64(iv)::base64(ciphertext)") as the SDK storage uses it: a
 * failure to encrypt or decrypt surfaces as TwilioException code -8.
 */
public class AESCipher extends com.zendetra.onetouch.internal.models.crypto.AESCipher {

    private static final int ENCRYPTION_ERROR = -8;

    @Override
    public String encrypt(Key key, String data) {
        try {
            return super.encrypt(key, data);
        } catch (RuntimeException e) {
            throw new TwilioException(e, ENCRYPTION_ERROR);
        }
    }

    @Override
    public String decrypt(Key key, String data) {
        try {
            return super.decrypt(key, data);
        } catch (RuntimeException e) {
            throw new TwilioException(e, ENCRYPTION_ERROR);
        }
    }
}
