package com.zendetra.authy.models.otp.timesync;

import com.zendetra.authy.models.api.AuthyServer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;

/**
 * Reads the current time from the API server: a HEAD request to its base URL and the HTTP "Date"
 * header of the answer (whatever its status).
 */
public class NetworkTimeProvider {

    private static final String DATE_HEADER = "Date";
    private static final String HTTP_DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss zzz";

    private final Client httpClient;

    public NetworkTimeProvider(Client httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * @return the server time in milliseconds since the Unix epoch (whole seconds, as HTTP dates
     * carry no fraction).
     * @throws IOException when the request fails or the answer has no valid Date header.
     */
    public long getNetworkTime() throws IOException {
        Request request = new Request("HEAD", new AuthyServer().getUrl(), Collections.<Header>emptyList(), null);
        Response response = httpClient.execute(request);

        String date = null;
        if (response.getHeaders() != null) {
            for (Header header : response.getHeaders()) {
                if (header.getName() != null && DATE_HEADER.equalsIgnoreCase(header.getName())) {
                    date = header.getValue();
                }
            }
        }
        if (date == null) {
            throw new IOException("No Date header in the response of " + request.getUrl());
        }

        SimpleDateFormat format = new SimpleDateFormat(HTTP_DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            throw new IOException("Invalid Date header: " + date, e);
        }
    }
}
