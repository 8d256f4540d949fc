package com.twilio.verification.internal;

import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.twilio.verification.external.VerificationException;
import com.twilio.verification.external.Via;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Against a loopback server: each request is recorded and answered with the next status and body.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerificationApiManagerTest {
    private static HttpServer server;
    private static String lastRequest;
    private static int status;
    private static String answer;

    @BeforeClass
    public static void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                lastRequest = exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Authorization")
                        + " " + (scanner.hasNext() ? scanner.next() : "");
                byte[] bytes = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        System.setProperty("verification.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/v1");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private VerificationApiManager manager() {
        return new VerificationApiManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startSendsChannelWithTheJwtAndReadsTheVerificationId() throws Exception {
        status = 200;
        answer = "{\"verification_uuid\":\"v-1\"}";
        assertEquals("v-1", manager().startVerification("a.b.c", Via.CALL).getVerificationUUID());
        assertEquals("/v1/verifications Bearer a.b.c via=call", lastRequest);
    }

    @Test
    public void errorBodyGivesItsCodeAndMessage() throws Exception {
        status = 401;
        answer = "{\"code\":-106,\"message\":\"Wrong code\"}";
        try {
            manager().checkVerification("a.b.c", "123456", "v-1");
            fail();
        } catch (VerificationException e) {
            assertEquals(-106, e.getCode());
            assertEquals("Wrong code", e.getBody());
        }
        assertEquals("/v1/verifications/v-1/check Bearer a.b.c code=123456", lastRequest);
    }

    @Test
    public void tooManyRequestsWithoutCodeIsRateLimited() throws Exception {
        status = 429;
        answer = "slow down";
        try {
            manager().startVerification("a.b.c", Via.SMS);
            fail();
        } catch (VerificationException e) {
            assertEquals(-11, e.getCode());
            assertEquals("slow down", e.getBody());
        }
    }
}
