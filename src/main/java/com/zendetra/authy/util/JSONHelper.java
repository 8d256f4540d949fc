/*
 * Reads fields from org.json objects and arrays without letting JSONException escape. Each getter
 * checks for the field, catches the exception, reports it through ExceptionHelper.announce and
 * falls back to a default or null, so callers get a value back. Two test methods build and parse a
 * fixed sample object and print it to standard output, returning false on failure. buildObject
 * parses text into a JSONObject, or returns null.
 */
package com.zendetra.authy.util;

import com.zendetra.authy.models.exceptions.ExceptionHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {
    public static boolean testWriteJSON() {
        JSONObject json = new JSONObject();

        try {
            json.put("name", "Jack Hack");
            // Any exception from put prints its stack trace and returns false, so true means all
            // four values were stored.
            json.put("score", new Integer(200));
            json.put("current", new Double(152.32));
            json.put("nickname", "Hacker");
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        System.out.println(json);

        return true;
    }

    public static boolean testReadJSON() {
        String jsonText = "{\"nickname\":\"Hacker\",\"name\":\"Jack Hack\",\"current\":152.32,\"score\":200}";

        try {
            JSONObject json = new JSONObject(jsonText);
            System.out.println(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Returns defaultValue when the field is missing, when getString fails, or when the stored
     * text is null or the literal "null". For example {"a":"null"} read with default "x" gives
     * "x".
     */
    public static String getString(JSONObject json, String field, String defaultValue)
    {
        String result = null;

        if(json.has(field)) {
            try {
                result = json.getString(field);
            } catch (JSONException e) {
                result = defaultValue;
                ExceptionHelper.announce("JSONHelper", e);
            }
        }

        // Covers both a missing field (result still null) and the four-character text "null", so
        // callers never receive that text.
        if(result == null || "null".equals(result)) {
            result = defaultValue;
        }

        return result;
    }

    public static int getInt(JSONObject json, String field, int defaultValue)
    {
        // Starts at the default, so a missing field returns it without any logging. Only a value
        // that is present but cannot be converted is printed and reported.
        int result = defaultValue;

        if(json.has(field)) {
            try {
                result = json.getInt(field);
            } catch (JSONException e) {
                result = defaultValue;
                e.printStackTrace();
                ExceptionHelper.announce("JSONHelper getInt()", e);
            }
        }
        return result;
    }

    public static long getLong(JSONObject json, String field, long defaultValue)
    {
        long result = defaultValue;

        if(json.has(field)) {
            try {
                result = json.getLong(field);
            } catch (JSONException e) {
                result = defaultValue;
                e.printStackTrace();
                ExceptionHelper.announce("JSONHelper getLong()", e);
            }
        }
        return result;
    }

    public static boolean getBoolean(JSONObject json, String field, boolean defaultValue) {
        boolean result = defaultValue;

        if(json.has(field)) {
            try {
                result = json.getBoolean(field);
            } catch (JSONException e) {
                result = defaultValue;
                e.printStackTrace();
                ExceptionHelper.announce("JSONHelper getBoolean()", e);
            }
        }
        return result;
    }

    /**
     * Unlike the scalar getters, this has no default: a missing field or a value that is not an
     * object gives null, so callers must check for null.
     */
    public static JSONObject getObject(JSONObject json, String field)
    {
        JSONObject result = null;

        if(json.has(field)) {
            try {
                result = json.getJSONObject(field);
            } catch (JSONException e) {
                ExceptionHelper.announce("JSONHelper", e);
            }
        }

        return result;
    }

    public static JSONArray getArray(JSONObject json, String field)
    {
        // A missing field returns this new empty array instead of null, so callers can iterate
        // directly. A value that is not an array also leaves this empty array in place.
        JSONArray result = new JSONArray();
        if(json.has(field)) {
            try {
                result = json.getJSONArray(field);
            } catch (JSONException e) {
                ExceptionHelper.announce("JSONHelper", e);
            }
        }
        return result;
    }

    /**
     * An index out of range or an element that is not an object is reported and gives null.
     */
    public static JSONObject getObjectAt(JSONArray array, int index)
    {
        JSONObject result = null;

        try {
            result = array.getJSONObject(index);
        } catch (JSONException e) {
            ExceptionHelper.announce("JSONHelper", e);
        }

        return result;
    }

    public static String getStringAt(JSONArray array, int index)
    {
        String result = null;

        try {
            result = array.getString(index);
        } catch (JSONException e) {
            ExceptionHelper.announce("JSONHelper", e);
        }

        return result;
    }

    /**
     * Malformed text returns null after printing the stack trace, without going through
     * ExceptionHelper.
     */
    public static JSONObject buildObject(String string) {
        try {
            return new JSONObject(string);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
