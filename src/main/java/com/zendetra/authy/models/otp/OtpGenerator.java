/*
 * Derives numeric one-time codes from a secret and a time-based moving factor using HMAC-SHA1. The
 * string entry points read the current moving factor and turn the seed and the factor's decimal
 * text into bytes. They hand these to the byte-level generateOTP, which signs with hmac_sha1,
 * renders the hash as hex through hashToHexString and cuts the code out of that hex. One shared
 * instance is handed out by getInstance, and the class keeps no other state.
 */
package com.zendetra.authy.models.otp;

import com.zendetra.authy.models.movingFactor.MovingFactor;
import com.zendetra.authy.models.exceptions.ExceptionHelper;
import com.zendetra.authy.util.Log;
import com.zendetra.authy.util.Logger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OtpGenerator {

    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static OtpGenerator _instance;

    public static OtpGenerator getInstance() {
        if (_instance == null) {
            _instance = new OtpGenerator();
        }

        return _instance;
    }

    /**
     * Each byte becomes exactly two lowercase hex digits, with a leading zero where needed, so
     * 0x0a gives "0a" and a 20-byte HMAC-SHA1 hash gives 40 characters.
     */
    public String hashToHexString(byte[] hash) {
        StringBuffer hexString = new StringBuffer();

        for (int i = 0; i < hash.length; i++) {
            String hex = Integer.toHexString(0xff & hash[i]);
            int longo = 2 - hex.length();

            while (longo-- > 0) {
                hexString.append('0');
            }
            hexString.append(hex);
        }

        return hexString.toString();
    }

    public byte[] hmac_sha1(byte[] keyBytes, byte[] text) throws
                                                          NoSuchAlgorithmException,
                                                          InvalidKeyException,
                                                          NoSuchProviderException {
        Mac hmac;

        try {
            // Asks the "SC" provider for HMAC-SHA1 under one name and retries under another if
            // that name is unknown; a missing provider throws NoSuchProviderException, which
            // propagates to the caller.
            hmac = Mac.getInstance("HmacSHA1", "SC");
        } catch (NoSuchAlgorithmException e) {
            hmac = Mac.getInstance("HMAC-SHA-1", "SC");
        }

        SecretKeySpec macKey = new SecretKeySpec(keyBytes, "RAW");
        hmac.init(macKey);

        return hmac.doFinal(text);
    }

    private static final int[] DIGITS_POWER = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000};

    public String generateOTP(byte[] secret,
                              byte[] movingFactor,
                              int codeDigits) throws NoSuchAlgorithmException, InvalidKeyException,
                                                     NoSuchProviderException {
        // Only 0 to 8 digits can index DIGITS_POWER; larger requests are reported and answered
        // with a fixed six-zero string.
        if (codeDigits >= DIGITS_POWER.length) {
            ExceptionHelper.announce("generateOTP", new Exception("Invalid digits param"));
            return "000000";
        }

        byte[] hash = hmac_sha1(secret, movingFactor);
        // The low nibble of the last byte picks where in the hex string the code is taken from
        int offset = hash[hash.length - 1] & 0xf;
        String hashString = hashToHexString(hash);

        // offset is 0 to 15 and the hex string has 40 characters, so the substring always fits; at
        // most 8 hex characters are parsed, which fits a long. Example: offset 5 with 6 digits
        // takes hex characters 5 to 10, parses them as base 16, then keeps the last six decimal
        // digits.
        String otpStr = hashString.substring(offset, offset + codeDigits);
        long otpDigits = Long.parseLong(otpStr, 16);

        long otpInt = otpDigits % DIGITS_POWER[codeDigits];

        String otpString = Long.toString(otpInt);
        // Left-pads with zeros so the result always has exactly codeDigits characters, e.g. 4321
        // for six digits becomes 004321.
        while (otpString.length() < codeDigits) {
            otpString = "0" + otpString;
        }
        return otpString;
    }

    public String getMovingFactor() {
        long currentTimeInServerUnits = MovingFactor.Corrector.getCurrentTimeInServerUnits();
        return Long.toString(currentTimeInServerUnits);
    }

    public ArrayList<String> generateConsecutiveOTPS(String secretSeed, int delta, int digits){
        ArrayList<String> generatedOtps = new ArrayList<String>();
        if (secretSeed == null) {
            Logger.log("generateOtp(String secretSeed, int delta) called without any secretSeed. THERE IS A BUG");
            return generatedOtps;
        }

        // The moving factor text must fit an int for Integer.parseInt.
        int movingFactor = Integer.parseInt(getMovingFactor());
        try {
            // Yields delta codes for factors m, m+1, ..., m+delta-1, and a delta of zero or less
            // gives an empty list. If signing fails, the list keeps the codes made before the
            // failure.
            for (int i = 0; i < delta; i++) {
                String currentMovingFactor = Integer.toString(movingFactor + i);
                generatedOtps.add(generateOTP(secretSeed.getBytes(), currentMovingFactor.getBytes(), digits));
            }
        } catch (NoSuchAlgorithmException e) {
            ExceptionHelper.announce("generateOTP", e);
            Log.logException(e);
        } catch (InvalidKeyException e) {
            ExceptionHelper.announce("generateOTP", e);
            Log.logException(e);
        } catch (NoSuchProviderException e) {
            ExceptionHelper.announce("generateOTP", e);
            Log.logException(e);
        }

        return generatedOtps;
    }

    public String generateOTP(String secretSeed, int digits) {
        if (secretSeed == null) {
            Logger.log("generateOtp(String secretSeed, int delta) called without any secretSeed. THERE IS A BUG");
            return "";
        }

        // Returns "" both for a null seed and for any crypto failure.
        String movingFactor = getMovingFactor();
        try {
            return generateOTP(secretSeed.getBytes(), movingFactor.getBytes(), digits);
        } catch (NoSuchAlgorithmException e) {
            ExceptionHelper.announce("generateOTP", e);
            Log.logException(e);
        } catch (InvalidKeyException e) {
            ExceptionHelper.announce("generateOTP", e);
            Log.logException(e);
        } catch (NoSuchProviderException e) {
            ExceptionHelper.announce("generateOTP", e);
            Log.logException(e);
        }

        return "";
    }

}
