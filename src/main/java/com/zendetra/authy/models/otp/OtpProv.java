/*
 * Computes a time-based code. calcOtp reads the corrected current time in seconds and turns it
 * into a value with the TotpCounter. computePin then signs that value with a DefaultSigner built
 * from the secret. Key-decoding and crypto errors reach callers only as OtpSourceException.
 */
package com.zendetra.authy.models.otp;

import com.zendetra.authy.models.exceptions.OtpSourceException;
import com.zendetra.authy.models.movingFactor.MovingFactor;
import com.zendetra.authy.models.otp.crypto.DefaultSigner;
import com.zendetra.authy.models.otp.crypto.PasscodeGenerator;
import com.zendetra.authy.models.otp.time.TotpCounter;
import com.zendetra.authy.util.Base32String;

import java.security.GeneralSecurityException;
import java.util.concurrent.TimeUnit;

public class OtpProv {

    private TotpCounter totpCounter;

    public OtpProv(int stepSize) {
        this.totpCounter = new TotpCounter(stepSize);
    }

    public String calcOtp(String unencodedKey, int digits) throws OtpSourceException {
        long t = MovingFactor.Corrector.getCurrentTime(TimeUnit.SECONDS);
        long hash = totpCounter.getValueAtTime(t);
        return computePin(unencodedKey, hash, digits);
    }

    /**
     * counter holds the Base32 secret that DefaultSigner decodes, and code is the value signed.
     * Null or empty input is rejected before any decoding.
     */
    public static String computePin(String counter, long code, int digits) throws OtpSourceException {
        if (counter == null || counter.length() == 0) {
            throw new OtpSourceException("Null or empty secret");
        }

        try {

            PasscodeGenerator.Signer signer = new DefaultSigner(counter);
            String generatedCode = new PasscodeGenerator(signer,digits).generateResponseCode(code);

            return generatedCode;
        } catch (GeneralSecurityException e) {
            throw new OtpSourceException("Crypto failure", e);
        } catch (Base32String.DecodingException e) {
            throw new OtpSourceException("Decoding failure", e);
        }
    }

    /**
     * Replaces the counter built from stepSize, changing how later calcOtp calls map time to a
     * value.
     */
    public void setTotpCounter(TotpCounter totpCounter) {
        this.totpCounter = totpCounter;
    }

}
