/*
 * Checks the shared crypto helpers under Robolectric. AESCipher must give back the stored text
 * with its own key and fail with code -8 under any other generated key. CryptoUtils must return a
 * string encrypted with an RSA 2048 public key when it is decrypted with the matching private key.
 */
package com.zendetra.commonandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zendetra.commonandroid.external.TwilioException;
import com.zendetra.commonandroid.internal.crypto.AESCipher;
import com.zendetra.commonandroid.internal.util.CryptoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;

@RunWith(RobolectricTestRunner.class)
public class CommonCryptoTest {

    @Test
    public void aesRoundTripAndTamperingIsAnEncryptionError() {
        // Security.addProvider returns -1 and changes nothing when a provider of that name is
        // already installed, so repeating it in each test is harmless.
        Security.addProvider(new BouncyCastleProvider());
        AESCipher cipher = new AESCipher();
        Key key = cipher.generateKey();
        String stored = cipher.encrypt(key, "secret value");
        assertEquals("secret value", cipher.decrypt(key, stored));
        try {
            // A second generateKey call gives a different random key, so decrypting with it must
            // throw instead of returning text.
            cipher.decrypt(cipher.generateKey(), stored);
            fail("a wrong key must not decrypt");
        } catch (TwilioException e) {
            assertEquals(-8, e.getCode());
        }
    }

    @Test
    public void rsaWrapsAndUnwrapsAKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String wrapped = CryptoUtils.encrypt(pair.getPublic(), "a2V5IGJ5dGVz");
        assertEquals("a2V5IGJ5dGVz", CryptoUtils.decrypt(pair.getPrivate(), wrapped));
    }
}
