package com.zendetra.onetouch.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.zendetra.authy.AppTest;
import com.zendetra.onetouch.OneTouchException;
import com.zendetra.onetouch.TransactionUpdater;
import com.zendetra.onetouch.models.ApprovalRequest;
import com.zendetra.onetouch.models.CustomerAccount;
import com.zendetra.onetouch.models.DefaultApiProvider;
import com.zendetra.onetouch.models.crypto.KeyGen;
import com.zendetra.onetouch.models.crypto.NonceProvider;
import com.zendetra.onetouch.ui.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import apiserver.ApiServer;

/** The library's approve screen, as a caller app subclasses it, against the customer API. */
public class ApproveTransactionJobsTest extends AppTest {

    static CustomerAccount account;

    /** The caller's part: its account and what it does with the answer. */
    public static class CallerApproveActivity extends ApproveTransactionActivity {
        String result;

        @Override
        public TransactionUpdater getOneTouch() {
            return new TransactionUpdater(new DefaultApiProvider(new NonceProvider(), "sdk-key"), account);
        }

        @Override
        protected void onApproveSucceeded() {
            result = "approved";
        }

        @Override
        protected void onApproveFailed(OneTouchException e) {
            result = e.getMessage();
        }
    }

    private static CustomerAccount account(KeyPair keys, String deviceId, String secret) {
        return new CustomerAccount() {
            public String getId() { return "acme"; }
            public String getUrl() { return System.getProperty("authy.api.url"); }
            public String getName() { return "Acme"; }
            public PublicKey getPublicKey() { return keys.getPublic(); }
            public PrivateKey getPrivateKey() { return keys.getPrivate(); }
            public String getDeviceId() { return deviceId; }
            public boolean isRegistered() { return true; }
            public String getSecretKey() { return secret; }
            public void setDeviceId(String id) { }
            public void setSecretKey(String key) { }
        };
    }

    @Test
    public void callerScreenApprovesARequest() throws Exception {
        Security.addProvider(new BouncyCastleProvider()); // the caller app's SpongyCastle, which the signer uses
        KeyPair keys = new KeyGen.DefaultKeyGen().generateKeyPair();
        String[] device = ApiServer.legacyDevice(42, keys.getPublic());
        account = account(keys, device[0], device[1]);
        HashMap<String, String> details = new HashMap<>();
        details.put("Amount", "20 EUR");
        String uuid = ApiServer.createApprovalRequest(device[0], 42, "Pay Bob", details, 600);
        List<ApprovalRequest> requests = new DefaultApiProvider(new NonceProvider(), "sdk-key").getApi(account)
                .getApprovalRequests(new HashMap<>(), new HashMap<>())
                .getRequests(new ArrayList<>(Collections.singletonList(device[0])));

        CallerApproveActivity screen = launch(CallerApproveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CallerApproveActivity.class)
                        .putExtra(ApproveTransactionActivity.EXTRA_APPROVAL_REQUEST, requests.get(0)));
        assertEquals(1, ((ListView) screen.findViewById(R.id.listViewTransactionInfo)).getAdapter().getCount());
        screen.findViewById(R.id.btnApproveTransaction).performClick();

        waitUntil("answer", () -> screen.result != null);
        assertEquals("approved", screen.result);
        assertEquals("approved", ApiServer.approvalStatus(uuid));
        assertTrue(screen.findViewById(R.id.btnDenyTransaction).isEnabled());
    }
}
