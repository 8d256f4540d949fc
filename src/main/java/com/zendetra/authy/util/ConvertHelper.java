/*
 * Converts between dates and strings in one fixed pattern, between bytes and hex, and from a JSON
 * array to a list of strings. Empty or unreadable date input comes back as null, not as an
 * exception.
 */
package com.zendetra.authy.util;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ConvertHelper {

    /**
     * Z writes the time zone as a numeric offset such as +0000.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    public static StringBuilder bytesToHex(byte[] bytes) {
        return new StringBuilder(HexEncoder.toHex(bytes));
    }

    /**
     * A null date gives null.
     */
    public static String dateToString(Date date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the output independent of the device's locale.
        return date == null ? null : new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * The reverse of dateToString; an empty or unreadable string gives null.
     */
    public static Date stringToDate(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(value);
        } catch (ParseException e) {
            // Unreadable input is logged and treated as no date.
            Logger.log("Unreadable date: %s", value);
            return null;
        }
    }

    public static List<String> jsonArrayToList(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            // Each element is read with getString, and any JSONException it throws goes to the
            // caller.
            list.add(array.getString(i));
        }
        return list;
    }
}
