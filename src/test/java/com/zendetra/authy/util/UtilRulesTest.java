/*
 * Unit checks of helper rules under Robolectric: Base32 decoding and validation, HMAC-SHA256 hex,
 * backup password rules, an EncryptionHelper round trip with its key kept in MemoryKeyStorage, IP
 * address kinds, and time and date conversions.
 */
package com.zendetra.authy.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendetra.authy.models.passwords.PasswordValidator;
import com.zendetra.authy.storage.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import javax.crypto.SecretKey;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void base32DecodesRfc4648AndToleratesTypedInput() throws Exception {
        // Padded upper-case Base32 decodes; lower case, spaces and hyphens in typed input give the
        // same bytes.
        assertArrayEquals("foobar".getBytes("US-ASCII"), Base32String.decode("MZXW6YTBOI======"));
        assertArrayEquals("foobar".getBytes("US-ASCII"), Base32String.decode(" mzxw 6ytb-oi "));
        try {
            Base32String.decode("MZXW1");
            fail("'1' is not in the Base32 alphabet");
        } catch (Base32String.DecodingException expected) {
        }
        // Each Base32 character carries 5 bits: 4 characters give 20 bits, 2 whole bytes, which
        // fails the count of 3; 5 give 25 bits, 3 bytes. A character outside the alphabet fails
        // whatever the count.
        assertFalse(Base32String.isValid("MZXQ", 3)); // "fo": 2 bytes
        assertTrue(Base32String.isValid("MZXW6", 3)); // "foo"
        assertFalse(Base32String.isValid("MZ!W6", 1));
    }

    @Test
    public void hmacSha256MatchesRfc4231() throws Exception {
        // The result is lowercase hex of the 32-byte digest, 64 characters.
        assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
                new HmacGenerator().generateWithSha256("Jefe".getBytes(), "what do ya want for nothing?".getBytes()));
    }

    @Test
    public void backupsPasswordRules() {
        assertFalse(PasswordValidator.isBackupsPasswordValid("abc12"));        // too short
        assertFalse(PasswordValidator.isBackupsPasswordValid("1234509876"));   // only digits
        assertFalse(PasswordValidator.isBackupsPasswordValid("Password1"));    // common
        assertFalse(PasswordValidator.isBackupsPasswordValid(null));
        assertTrue(PasswordValidator.isBackupsPasswordValid("blue kettle 7"));
        // With a second entry, both entries must also match.
        assertFalse(PasswordValidator.isBackupsPasswordValid("blue kettle 7", "blue kettle 8"));
        assertTrue(PasswordValidator.isBackupsPasswordValid("blue kettle 7", "blue kettle 7"));
    }

    @Test
    public void encryptionHelperRoundTripWithItsStoredKey() {
        MemoryKeyStorage keys = new MemoryKeyStorage();
        EncryptionHelper helper = new EncryptionHelper(keys);
        // The first encrypt creates a key and saves it in the given storage.
        String cipher = helper.encrypt("{\"id\":42}");
        assertNotEquals("{\"id\":42}", cipher);
        SecretKey created = keys.key;
        assertEquals("{\"id\":42}", new EncryptionHelper(keys).decrypt(cipher));
        // Same object: the second helper loaded the stored key instead of making one.
        assertTrue(created == keys.key);
        // A helper with empty storage cannot read the text and returns null instead of throwing.
        assertNull(new EncryptionHelper(new MemoryKeyStorage()).decrypt(cipher)); // other key
    }

    @Test
    public void addressKinds() {
        assertTrue(InetAddressUtils.isIPv4Address("192.168.1.10"));
        // An octet above 255 is rejected.
        assertFalse(InetAddressUtils.isIPv4Address("256.1.1.1"));
        // A zone id after % and the full eight-group form are accepted; two :: or plain IPv4 are
        // not.
        assertTrue(InetAddressUtils.isIPv6Address("fe80::1%wlan0"));
        assertTrue(InetAddressUtils.isIPv6Address("2001:db8:0:0:0:0:2:1"));
        assertFalse(InetAddressUtils.isIPv6Address("1::2::3"));
        assertFalse(InetAddressUtils.isIPv6Address("192.168.1.10"));
    }

    @Test
    public void timeRules() {
        Date now = new Date();
        // 47 h 59 m later, that is 2879 minutes; hoursBetween truncates to 47.
        Date later = new Date(now.getTime() + 47 * 3600_000L + 59 * 60_000L);
        assertEquals(47, TimeUtils.hoursBetween(later, now)); // order does not matter
        assertEquals(47 * 60 + 59, TimeUtils.minutesBetween(now, later));
        // Seconds left in the current 30-second window, from 1 to 30.
        int left = TimeUtils.getRemainingTime(30);
        assertTrue(left >= 1 && left <= 30);
        // Keeps the leading nine digits, 150000000; a number with fewer digits comes back
        // unchanged.
        assertEquals(150000000L, Utility.getFirstNDigits(1500000000123L, 9));
        assertEquals(1234L, Utility.getFirstNDigits(1234L, 9));
        // The string form drops milliseconds, so the round trip equals now truncated to whole
        // seconds.
        assertEquals(now.getTime() / 1000 * 1000,
                ConvertHelper.stringToDate(ConvertHelper.dateToString(now)).getTime());
        assertNull(ConvertHelper.stringToDate(""));
    }

    /**
     * In-memory key storage; the test reads key directly to compare identity.
     */
    private static class MemoryKeyStorage implements Storage<SecretKey> {
        SecretKey key;
        @Override public SecretKey load() { return key; }
        @Override public void save(SecretKey data) { key = data; }
        @Override public boolean isStored() { return key != null; }
        @Override public void clear() { key = null; }
    }
}
