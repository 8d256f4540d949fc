/*
 * Signs data with HMAC-SHA1 keyed by a Base32-decoded secret; the Mac is set up once in the
 * constructor and reused by every sign call.
 */
package com.zendetra.authy.models.otp.crypto;

import com.zendetra.authy.util.Base32String;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DefaultSigner implements PasscodeGenerator.Signer {

    private Mac macAlgo;

    public DefaultSigner(String counter) throws GeneralSecurityException, Base32String.DecodingException {
        byte[] rawkey;
        rawkey = decodeKey(counter);
        this.macAlgo = Mac.getInstance("HMACSHA1", "SC");
        Key macKey = new SecretKeySpec(rawkey, "");
        this.macAlgo.init(macKey);
    }

    @Override
    public byte[] sign(byte[] data) throws GeneralSecurityException {
        // doFinal resets the Mac to its keyed state, so successive calls are independent.
        return this.macAlgo.doFinal(data);
    }

    private static byte[] decodeKey(String secret) throws Base32String.DecodingException {
        return Base32String.decode(secret);
    }

}
