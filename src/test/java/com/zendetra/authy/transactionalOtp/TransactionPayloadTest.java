package com.zendetra.authy.transactionalOtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zendetra.authy.transactionalOtp.entity.TransactionPayload;
import com.zendetra.authy.transactionalOtp.entity.mapper.TransactionPayloadMapper;
import com.zendetra.authy.transactionalOtp.entity.mapper.TransactionPayloadMapperException;
import com.zendetra.authy.transactionalOtp.show.util.TransactionPayloadDecoder;
import com.zendetra.authy.util.StringUriParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J48: a scanned txotp: payload is mapped and decoded for display. */
@RunWith(RobolectricTestRunner.class)
public class TransactionPayloadTest {

    private final TransactionPayloadMapper mapper = new TransactionPayloadMapper(new StringUriParser());

    @Test
    public void scannedPayloadIsMappedAndDecoded() throws Exception {
        TransactionPayload payload = new TransactionPayloadDecoder().decode(mapper.transactionPayload(
                "txotp://pay?message=Send%20money&details[amount]=10%20USD&hidden_details[to]=Bob&other=x"));
        assertEquals("Send money", payload.getMessage());
        assertEquals("10 USD", payload.getDetails().get("amount"));
        assertEquals(1, payload.getDetails().size());
        assertEquals("Bob", payload.getHiddenDetails().get("to"));
    }

    @Test
    public void badPayloadsAreRejectedWithTheirCode() {
        assertRejected("", TransactionPayloadMapperException.invalidURL);
        assertRejected("otpauth://totp/a?secret=AB", TransactionPayloadMapperException.gaSchemeNotSupported);
        assertRejected("https://example.com/?message=a", TransactionPayloadMapperException.invalidScheme);
        assertRejected("txotp://pay?message=", TransactionPayloadMapperException.invalidURL);
        assertRejected("txotp://pay?details[amount]=", TransactionPayloadMapperException.invalidURL);
    }

    private void assertRejected(String data, String code) {
        try {
            mapper.transactionPayload(data);
            fail(data);
        } catch (TransactionPayloadMapperException e) {
            assertEquals(code, e.getErrorCode());
        }
    }
}
