/*
 * Builds the client lazily on the first call and returns that same instance afterwards. Its
 * thread-safe connection manager lets concurrent requests share it.
 */
package com.zendetra.authy.models.api.ssl;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * One shared, thread-safe HttpClient for all API adapters (http and https with the system trust
 * store, 30 s connect and read timeouts).
 */
public class HttpClientHelper {
    private static final int TIMEOUT_MILLIS = 30000;
    private static HttpClient instance;

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two clients.
     */
    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MILLIS);
            // The socket timeout limits each wait for incoming data, not the total length of a
            // request.
            HttpConnectionParams.setSoTimeout(params, TIMEOUT_MILLIS);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            // Uses the default SSL socket factory, so https certificates are checked against the
            // system trust store.
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            // The manager and the client get the same params, so both timeouts apply to every
            // pooled connection.
            instance = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
        }
        return instance;
    }
}
