package com.zendetra.onetouch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A failed OneTouch call. For a server error the body is the response text and the error code is
 * its "error_code" value (e.g. "60129" when the server has no public key for the account).
 */
public class OneTouchException extends Exception {

    private final String body;
    private final String errorCode;
    private final boolean connectionError;

    public OneTouchException(String message, String body, String errorCode, boolean connectionError, Throwable cause) {
        super(message, cause);
        this.body = body;
        this.errorCode = errorCode;
        this.connectionError = connectionError;
    }

    public OneTouchException(String message) {
        this(message, message, null, false, null);
    }

    /**
     * The request did not reach the server, or no answer came back.
     */
    public static OneTouchException network(String message) {
        return new OneTouchException(message, message, null, true, null);
    }

    public static OneTouchException from(RetrofitError error) {
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            return new OneTouchException(error.getMessage(), error.getMessage(), null, true, error);
        }
        String body = readBody(error.getResponse());
        return new OneTouchException(error.getMessage(), body, readErrorCode(body), false, error);
    }

    public String getBody() {
        return body;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public boolean isConnectionError() {
        return connectionError;
    }

    private static String readBody(Response response) {
        if (response == null || response.getBody() == null) return null;
        try {
            InputStream in = response.getBody().in();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    private static String readErrorCode(String body) {
        if (body == null) return null;
        try {
            JsonElement json = new JsonParser().parse(body);
            if (!json.isJsonObject()) return null;
            JsonElement code = ((JsonObject) json).get("error_code");
            return code == null || code.isJsonNull() ? null : code.getAsString();
        } catch (RuntimeException e) {
            // Not JSON: the body alone tells what went wrong.
            return null;
        }
    }
}
