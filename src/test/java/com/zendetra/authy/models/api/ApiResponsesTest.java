/*
 * Checks two API response paths without a device. RawConverter must decode a body in the charset
 * named by its content type, and ExceptionHelper must turn a Retrofit HTTP error into a
 * ServerErrorException that keeps the status code and the server's message.
 */
package com.zendetra.authy.models.api;

import com.zendetra.authy.models.data.ServerMessage;
import com.zendetra.authy.models.exceptions.ExceptionHelper;
import com.zendetra.authy.models.exceptions.ServerErrorException;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Collections;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;

import static org.junit.Assert.assertEquals;

public class ApiResponsesTest {

    @Test
    public void rawConverterDecodesTheBodyInItsCharset() throws Exception {
        // The body is encoded as ISO-8859-1, so é is the single byte 0xE9; decoding it as UTF-8
        // would not give back é.
        TypedByteArray body = new TypedByteArray("text/plain; charset=ISO-8859-1", "{\"a\":\"\u00e9\"}".getBytes("ISO-8859-1"));
        assertEquals("{\"a\":\"\u00e9\"}", new RawConverter().fromBody(body, String.class));
    }

    @Test
    public void errorBodyBecomesServerErrorWithStatusAndMessage() {
        Response response = new Response("http://127.0.0.1/json/x", 503, "Service Unavailable", Collections.<Header>emptyList(),
                new TypedByteArray("application/json", "{\"success\":false,\"message\":\"Try later\"}".getBytes()));
        // The GsonConverter and ServerMessage type let the error body be read as a server message.
        RetrofitError error = RetrofitError.httpError("http://127.0.0.1/json/x", response, new GsonConverter(new Gson()), ServerMessage.class);

        // The cast fails with ClassCastException if create returns any other exception type.
        ServerErrorException e = (ServerErrorException) ExceptionHelper.create(error);
        assertEquals(503, e.getCode());
        assertEquals("Try later", e.getErrorMessage());
    }
}
