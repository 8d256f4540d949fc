/*
 * Checks the request signing of OneTouchClient. A stub Client records the request that the client
 * passes on, and the test recomputes the expected HMAC-SHA256 with the account's secret. The
 * signed text is the nonce, the upper-case method, the URL without its query and the query sorted
 * by name, joined by '|'.
 */
package com.zendetra.onetouch.internal.models.api;

import com.zendetra.onetouch.internal.util.CryptoUtils;
import com.zendetra.onetouch.models.CustomerAccount;
import com.zendetra.onetouch.models.crypto.NonceProvider;

import org.junit.Test;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;

public class OneTouchClientTest {

    /**
     * Only fixed values; the url has the same host as the request below, and the secret is the
     * HMAC key checked at the end.
     */
    private static CustomerAccount account(final String secret) {
        return new CustomerAccount() {
            public String getId() { return "c1"; }
            public String getUrl() { return "http://127.0.0.1"; }
            public String getName() { return "Customer"; }
            public PublicKey getPublicKey() { return null; }
            public PrivateKey getPrivateKey() { return null; }
            public String getDeviceId() { return "d1"; }
            public boolean isRegistered() { return true; }
            public String getSecretKey() { return secret; }
            public void setDeviceId(String deviceId) { }
            public void setSecretKey(String key) { }
        };
    }

    @Test
    public void requestCarriesNonceAndHmacOfMethodUrlAndSortedQuery() throws Exception {
        Security.addProvider(new BouncyCastleProvider());
        final Request[] sent = new Request[1];
        Client server = new Client() {
            @Override
            public Response execute(Request request) {
                sent[0] = request;
                // Only the outgoing request is inspected, so no response is built.
                return null;
            }
        };
        ArrayList<CustomerAccount> accounts = new ArrayList<>();
        accounts.add(account("s3cret"));

        // Worked case: method "put" is expected as "PUT", and query "uuid=d1&message=a%20b" as
        // "message=a+b&uuid=d1", sorted by name with the space re-encoded as a plus.
        new OneTouchClient(accounts, new NonceProvider(), server).execute(new Request("put",
                "http://127.0.0.1/users/devices/d1/approval_requests/r1/approve?uuid=d1&message=a%20b",
                Collections.<Header>emptyList(), null));

        // NonceProvider takes the nonce from the clock, so the test reads it back from the header
        // instead of predicting it.
        String nonce = null, signature = null;
        for (Header header : sent[0].getHeaders()) {
            if (header.getName().equals(OneTouchClient.HEADER_NONCE)) nonce = header.getValue();
            if (header.getName().equals(OneTouchClient.HEADER_SIGNATURE)) signature = header.getValue();
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("s3cret".getBytes("UTF-8"), "HmacSHA256"));
        String message = nonce + "|PUT|http://127.0.0.1/users/devices/d1/approval_requests/r1/approve|message=a+b&uuid=d1";
        // The signature is compared as single-line base64, the form that CryptoUtils.toBase64
        // produces.
        assertEquals(CryptoUtils.toBase64(mac.doFinal(message.getBytes("UTF-8"))), signature);
    }
}
