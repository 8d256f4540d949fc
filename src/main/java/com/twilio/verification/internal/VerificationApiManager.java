package com.twilio.verification.internal;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.twilio.verification.external.VerificationException;
import com.twilio.verification.external.Via;
import com.twilio.verification.internal.api.VerificationApiInterceptor;
import com.twilio.verification.internal.models.CheckVerificationResponse;
import com.twilio.verification.internal.models.StartVerificationResponse;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking calls to the verification service, authorized by the JWT the app got from its server.
 * The service URL is the system property "verification.api.url" when set.
 */
public class VerificationApiManager {
    static final String BASE_URL = System.getProperty("verification.api.url", "https://verification.zendetra.com/v1");

    private final OkHttpClient client;
    private final Gson gson = new Gson();

    public VerificationApiManager(Context context) {
        client = new OkHttpClient.Builder().addInterceptor(new VerificationApiInterceptor(context)).build();
    }

    /**
     * Sends a code to the phone number the JWT names, over the given channel.
     */
    public StartVerificationResponse startVerification(String jwtToken, Via via) throws IOException {
        RequestBody body = new FormBody.Builder().add("via", via.toString()).build();
        return post(jwtToken, "/verifications", body, StartVerificationResponse.class);
    }

    /**
     * Checks the code the user entered for the given verification.
     */
    public CheckVerificationResponse checkVerification(String jwtToken, String code, String verificationUUID) throws IOException {
        RequestBody body = new FormBody.Builder().add("code", code).build();
        return post(jwtToken, "/verifications/" + verificationUUID + "/check", body, CheckVerificationResponse.class);
    }

    /**
     * A non-2xx answer becomes a VerificationException with the code and message of its body
     * (a wrong code gives -106, an unknown verification -105); without a code, 429 and 503 count
     * as rate limited (-11) and other statuses give -status.
     */
    private <T> T post(String jwtToken, String path, RequestBody body, Class<T> type) throws IOException {
        Request request = new Request.Builder()
                .url(BASE_URL + path)
                .header("Authorization", "Bearer " + jwtToken)
                .post(body)
                .build();
        try (Response response = client.newCall(request).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            if (response.isSuccessful()) {
                try {
                    return gson.fromJson(text, type);
                } catch (JsonParseException e) {
                    throw new IOException("Invalid verification response", e);
                }
            }
            ErrorBody error = null;
            try {
                error = gson.fromJson(text, ErrorBody.class);
            } catch (JsonParseException e) {
                // not JSON: the raw text is the message
            }
            int status = response.code();
            int code = error != null && error.code != 0 ? error.code : (status == 429 || status == 503 ? -11 : -status);
            // The service's codes for a wrong code and for a verification (or token) it no longer has
            if (code == 60022) code = -106; else if (code == 60023 || code == 60001) code = -105;
            throw new VerificationException(error != null && error.message != null ? error.message : text, code);
        }
    }

    private static class ErrorBody {
        @SerializedName("code") int code;
        @SerializedName("message") String message;
    }
}
