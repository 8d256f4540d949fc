/*
 * Delivers analytics events to an Amazon Kinesis stream through the AWS KinesisRecorder, which
 * stores records in a local directory until they are submitted. The constructor checks that
 * directory, then builds the recorder with a region and fixed credentials. Each of those strings,
 * like the stream name, is produced by XOR-ing two Base64-decoded byte arrays with xorValues and
 * reading the result as UTF-8. sendEvent serializes the event's DTO to JSON, saves it, then
 * submits every stored record.
 */
package com.zendetra.authy.models.analytics;

import android.util.Base64;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisRecorder;
import com.amazonaws.regions.Regions;
import com.zendetra.authy.models.JsonSerializer;
import com.zendetra.authy.models.analytics.events.AnalyticsEvent;
import com.zendetra.authy.util.Log;

import java.io.File;
import java.nio.charset.Charset;

public class KinesisAnalyticsManager implements AnalyticsManager {

    public static final String STORAGE_LOCATION = "com.zendetra.storage.instrumentation_data";
    private final JsonSerializer jsonSerializer;
    private final KinesisRecorder kinesisRecorder;


    public KinesisAnalyticsManager(final JsonSerializer jsonSerializer, final File eventsDir) {
        // isDirectory is also false for a missing path, so the directory must exist before
        // construction.
        if (!eventsDir.isDirectory()) {
            throw new UnsupportedOperationException("eventsDir must be a directory");
        }
        this.jsonSerializer = jsonSerializer;
        // Region and credentials are computed once here and kept by the recorder for its lifetime.
        kinesisRecorder = new KinesisRecorder(
                eventsDir,
                Regions.fromName(getKinesisRegion()),
                getCredentialsProvider()
        );
    }

    @Override
    public void sendEvent(AnalyticsEvent analyticsEvent) {
        String eventString = jsonSerializer.toJson(analyticsEvent.getEventDTO());
        Log.d(getClass(), "sending event");
        // Submitting right after each save sends every record waiting in the directory, and does
        // the network work on the caller's thread.
        kinesisRecorder.saveRecord(eventString, getStreamName());
        kinesisRecorder.submitAllRecords();
    }

    private String getStreamName() {
        // Flag 0 is Base64.DEFAULT; the two strings in each pair have the same length, so
        // xorValues combines the decoded arrays byte by byte without wrapping.
        byte[] keyB64 = Base64.decode("vu+QoMYloatIs/E0CQrw2bgQSDwWicvw", 0);
        byte[] datB64 = Base64.decode("35rkyL8IwsQ61oJQYieAq9d0PV9i4KSe", 0);
        byte[] crypted = xorValues(keyB64, datB64);
        return new String(crypted, Charset.forName("UTF-8"));
    }

    private String getAccessKeyId() {
        byte[] keyB64 = Base64.decode("B9X3ZD/isYUmEwNBxLWz+T34k5w=", 0);
        byte[] datB64 = Base64.decode("Rp6+JXXQgshtUEsKlOT+qnO1ys0=", 0);
        byte[] crypted = xorValues(keyB64, datB64);
        return new String(crypted, Charset.forName("UTF-8"));
    }

    private String getSecretAccessKey() {
        byte[] keyB64 = Base64.decode("WpZHaE3YFDFmSvK9LznM9Y8VRYgx0udHgsXPocjSUY4FVQHBGPHiJA==", 0);
        byte[] datB64 = Base64.decode("M94XPjzzR1sAO6fzTXD73uBwHMBd6r4N8LOG0vyIOcVfek6DL7WSUQ==", 0);
        byte[] crypted = xorValues(keyB64, datB64);
        return new String(crypted, Charset.forName("UTF-8"));
    }

    private String getKinesisRegion() {
        byte[] keyB64 = Base64.decode("tVUZgVEEt6QM", 0);
        byte[] datB64 = Base64.decode("wCY05DB3w4k9", 0);
        byte[] crypted = xorValues(keyB64, datB64);
        return new String(crypted, Charset.forName("UTF-8"));
    }

    // XORs the first array in place with the second, repeating the second as needed
    static byte[] xorValues(byte[] key, byte[] to) {
        // Example: key {1, 2, 3} and to {3} give {2, 1, 0}, since i % 1 is always 0. The key array
        // itself is changed and returned, and an empty second array with a non-empty first makes i
        // % 0 throw ArithmeticException.
        for (int i = 0; i < key.length; i++) {
            int dataIndex = i % to.length;
            key[i] = (byte) (to[dataIndex] ^ key[i]);
        }
        return key;
    }

    private AWSCredentialsProvider getCredentialsProvider() {
        // The provider always returns this one credentials object, and refresh does nothing, so
        // the keys never change for the recorder's life.
        final BasicAWSCredentials awsCredentials = new BasicAWSCredentials(getAccessKeyId(), getSecretAccessKey());
        return new AWSCredentialsProvider() {
            @Override
            public AWSCredentials getCredentials() {
                return awsCredentials;
            }

            @Override
            public void refresh() {
                // Empty
            }
        };
    }
}
