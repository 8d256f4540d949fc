// Stand-in for AWS KinesisRecorder (aws-android-sdk-kinesis, not served by Maven Central; the Kinesis
// server can't be had): keeps the records it is given, in order, in a file in its directory. Submitting
// sends nothing, so the records stay there.
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import android.util.Base64;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class KinesisRecorder {
    static final String RECORDS_FILE = "kinesis_records";

    private final File recordsFile;

    public KinesisRecorder(File directory, Regions region, AWSCredentialsProvider credentialsProvider) {
        if (directory == null || region == null || credentialsProvider == null) {
            throw new IllegalArgumentException("directory, region and credentials provider are required");
        }
        recordsFile = new File(directory, RECORDS_FILE);
    }

    /** Appends one record: the stream name and the Base64 of the data, one line each record. */
    public synchronized void saveRecord(String data, String streamName) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(recordsFile, true), StandardCharsets.UTF_8)) {
            writer.write(streamName + "\t" + Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) + "\n");
        } catch (IOException e) {
            throw new IllegalStateException("Cannot save the record", e);
        }
    }

    /** There is no Kinesis service to deliver to: the records are kept. */
    public synchronized void submitAllRecords() {
    }

    /** The data of the kept records, oldest first. */
    public synchronized List<String> getRecords() {
        List<String> records = new ArrayList<>();
        if (!recordsFile.exists()) {
            return records;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(recordsFile), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                records.add(new String(Base64.decode(line.substring(line.indexOf('\t') + 1), Base64.NO_WRAP), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the records", e);
        }
        return records;
    }
}
