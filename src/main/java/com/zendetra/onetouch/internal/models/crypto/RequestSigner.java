/*
 * Builds a signature value for an HTTP request, with one HMAC-SHA256 signature for each account
 * that holds a secret key. getMessage forms the signed text as nonce|METHOD|url|params, with the
 * params sorted and URL-encoded by UrlUtils. sign HMACs that text with each key, Base64-encodes
 * the results, sorts them and joins them with "|". Any failure is logged and yields an empty
 * string.
 */
package com.zendetra.onetouch.internal.models.crypto;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.zendetra.onetouch.internal.util.UrlUtils;
import com.zendetra.onetouch.models.CustomerAccount;
import com.zendetra.onetouch.models.crypto.NonceProvider;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestSigner {

    private final static String TAG = "AuthySigner";
    private static final String PROVIDER = "SC";
    private static final String MAC_ALGORITHM = "HmacSHA256";
    private static final String SEPARATOR = "|";
    private NonceProvider nonceProvider;

    public RequestSigner(NonceProvider nonceProvider) {
        this.nonceProvider = nonceProvider;
    }

    public String sign(Request request, ArrayList<CustomerAccount> accounts, String nonce) {

        try {

            String unsignedMessage = getMessage(request, nonce);

            ArrayList<String> signatures = new ArrayList<>();

            // Accounts without a secret key are skipped, so the result is empty when no account
            // has one.
            for (CustomerAccount customerAccount : accounts) {

                if (customerAccount.getSecretKey() != null) {
                    String secretKey = customerAccount.getSecretKey();

                    String signature = signString(unsignedMessage, secretKey);
                    signatures.add(signature);
                }
            }

            // Sorts the list in place, which makes the joined value independent of the order of
            // the accounts.
            orderSignatures(signatures);

            String signature = TextUtils.join(SEPARATOR, signatures);

            return signature;

        } catch (Exception ex) {

            // Every exception is caught, including runtime ones such as a null request, so callers
            // get "" and never a throw.
            Log.e(TAG, "Failed to sign request", ex);
            return "";

        }
    }

    private ArrayList<String> orderSignatures(ArrayList<String> signatures) {
        Collections.sort(signatures);

        return signatures;
    }

    public String getMessage(Request request, String nonce) {

        // Locale.US keeps upper-casing stable in locales such as Turkish, where "i" upper-cases to
        // a different letter.
        String method = request.getMethod().toUpperCase(Locale.US);

        String uri = request.getUrl();

        ArrayList<String> params = request.getParamsAsArray();
        String unsignedMessage = join(SEPARATOR, nonce, method, uri,
                UrlUtils.serializeQueryParams(params));

        return unsignedMessage;
    }

    String join(String separator, String... strings) {
        return TextUtils.join(separator, strings);
    }

    private String signString(String unsignedMessage, String secretKey)
            throws GeneralSecurityException {

        SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(), MAC_ALGORITHM);

        Mac mac = Mac.getInstance(MAC_ALGORITHM, PROVIDER);
        mac.init(key);

        byte[] rawSignature = mac.doFinal(unsignedMessage.getBytes());
        byte[] encodedSignature = Base64.encode(rawSignature, Base64.NO_WRAP);
        String signature = new String(encodedSignature);

        return signature;
    }

    public interface Request {

        String getMethod();

        String getUrl();

        Map<String, String> getParams();

        ArrayList<String> getParamsAsArray();
    }
}
