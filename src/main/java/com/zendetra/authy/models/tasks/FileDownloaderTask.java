/*
 * Downloads a URL to a local file path with an AndroidHttpClient. execute queues every instance on
 * one shared static executor instead of the default one. run turns a false result from
 * downloadFile into a FileDownloadException, so the callback sees the failure.
 */
package com.zendetra.authy.models.tasks;

import android.content.Context;
import android.net.http.AndroidHttpClient;

import com.zendetra.authy.models.api.BackgroundTask;
import com.zendetra.authy.models.api.SerialExecutor;
import com.zendetra.authy.models.api.callbacks.FileDownloadCallback;
import com.zendetra.authy.models.exceptions.FileDownloadException;
import com.zendetra.authy.util.DeviceHelper;
import com.zendetra.authy.util.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class FileDownloaderTask extends BackgroundTask<Void> {
    /**
     * Static, so every FileDownloaderTask in the process submits to this same executor.
     */
    public static final Executor FILE_DOWNLOADER_EXECUTOR = new SerialExecutor();

    private final String url;
    private final String dest;
    private final Context context;

    public FileDownloaderTask(String url, String dest, FileDownloadCallback fileDownloadCallback,
                              Context context) {
        super(fileDownloadCallback);
        this.url = url;
        this.dest = dest;
        this.context = context;
    }

    @Override
    public void execute() {
        // Overrides the inherited execute so downloads go through FILE_DOWNLOADER_EXECUTOR.
        executeOnExecutor(FILE_DOWNLOADER_EXECUTOR);
    }

    @Override
    public Void run() throws Exception {
        boolean downloadedFile = downloadFile(url, dest);
        if (!downloadedFile) {
            throw new FileDownloadException("Error when downloading url: " + url + " and dest: " + dest);
        }
        return null;
    }

    private boolean downloadFile(String url, String dest) {
        AndroidHttpClient httpClient = AndroidHttpClient.newInstance(DeviceHelper.getUserAgent(context), context);
        HttpGet request = new HttpGet(url);
        HttpResponse response;
        // This becomes true only after the body has been written and the file closed. Any other
        // path returns false.
        boolean success = false;
        try {
            response = httpClient.execute(request);

            // A status other than 200, or a response with no entity, returns false without writing
            // a file.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    try {
                        FileOutputStream outputStream = new FileOutputStream(dest);
                        try {
                            entity.writeTo(outputStream);
                        } finally {
                            // The file is closed even when writeTo throws. That IOException is
                            // then caught below and gives false.
                            outputStream.close();
                        }
                        success = true;
                        Logger.log("Wrote " + url + " to " + dest);
                    } finally {
                        // consumeContent runs whether or not the file write succeeded, so the
                        // response content is always consumed.
                        entity.consumeContent();
                    }
                }
            }
        } catch (IOException e) {
            // On an IOException the request is aborted and false is returned. Other exceptions
            // propagate after the client is closed.
            request.abort();
            e.printStackTrace();
        } finally {
            // A new client is made for each call and closed on every path.
            httpClient.close();
        }
        return success;
    }
}
