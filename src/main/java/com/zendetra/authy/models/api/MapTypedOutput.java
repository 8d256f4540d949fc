/*
 * Encodes a map as a URL-encoded form body for Retrofit. The bytes are built once in the
 * constructor, and length and writeTo both serve from them. ApiBuilder's converter uses it for
 * HashMap request bodies.
 */
package com.zendetra.authy.models.api;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.mime.TypedOutput;

public class MapTypedOutput implements TypedOutput {

    public static final String CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";

    private byte[] bytes;

    public MapTypedOutput(Map<?, ?> params) {
        List<String> parameters = new ArrayList<String>();

        // Pairs follow the map's iteration order, so a HashMap gives no fixed field order; for
        // example, {a=1, b=x y} yields a=1&b=x%20y, with the two pairs in either order.
        for (Object key : params.keySet()) {
            Object value = params.get(key);
            // Keys and values are written with their toString(), percent-encoded as UTF-8, so a
            // null value becomes the text "null".
            parameters.add(Uri.encode(String.valueOf(key)) + "=" + Uri.encode(String.valueOf(value)));
        }

        String data = TextUtils.join("&", parameters);

        this.bytes = data.getBytes();
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public long length() {
        return bytes.length;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        outputStream.write(bytes);
    }

    /**
     * No file name is given because the body is a plain form, not a file part.
     */
    @Override
    public String fileName() {
        return null;
    }

    @Override
    public String mimeType() {
        return CONTENT_TYPE;
    }

}
