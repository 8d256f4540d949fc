/*
 * Supplies a lazily created, shared Gson-backed JsonSerializer whose Date reading falls back to a
 * second format. get() builds one GsonSerializer on its first call and returns that same object
 * afterwards. Each GsonSerializer builds its own Gson with the custom Date adapter registered,
 * optionally with pretty printing. Dates are written by Gson's DateTypeAdapter unchanged. On
 * reading, a value that adapter rejects is retried with TimeUtils.SHORT_DATETIME_FORMAT before the
 * error is rethrown.
 */
package com.zendetra.authy.models;

import com.zendetra.authy.util.Log;
import com.zendetra.authy.util.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;

public class JsonSerializerFactory {

    /**
     * Null until the first get(); from then on every caller receives the same compact,
     * non-pretty-printing instance.
     */
    static private JsonSerializer instance;

    public static JsonSerializer get() {
        if (instance == null) {
            instance = new GsonSerializer();
        }

        return instance;
    }

    public static class GsonSerializer implements JsonSerializer {
        private DateTypeAdapter gsonDateTypeAdapter = new DateTypeAdapter();
        private TypeAdapter<Date> dateJsonTypeAdapter = new TypeAdapter<Date>() {
            @Override
            public void write(JsonWriter out, Date value) throws IOException {
                gsonDateTypeAdapter.write(out, value);
            }

            @Override
            public Date read(JsonReader in) throws IOException {
                // Gson's own adapter is tried first; the fallback format is attempted only when it
                // throws JsonSyntaxException.
                try {
                    return gsonDateTypeAdapter.read(in);
                } catch (JsonSyntaxException e) {
                    // The exception message is taken as the raw date text, so the fallback parse
                    // works on whatever text that message carries.
                    String jsonValue = e.getMessage();

                    try {
                        return TimeUtils.SHORT_DATETIME_FORMAT.parse(jsonValue);
                    } catch (ParseException pe) {
                        Log.w(JsonSerializerFactory.class.getSimpleName(), "Failed to recover from unsupported date format " + jsonValue);
                        // If the text is still unparseable, a warning is logged and a
                        // JsonSyntaxException wrapping the ParseException propagates to the
                        // fromJson caller.
                        throw new JsonSyntaxException(jsonValue, pe);
                    }
                }
            }
        };

        private Gson gson;

        public GsonSerializer() {
            // The no-argument form gives compact output, which is the form get() uses.
            this(false);
        }

        public GsonSerializer(boolean prettyFormat) {
            GsonBuilder builder = new GsonBuilder();

            if (prettyFormat) {
                builder.setPrettyPrinting();
            }

            // Registered for the exact type Date, so every Date value passing through this Gson
            // uses the wrapper adapter in both directions.
            builder.registerTypeAdapter(Date.class, dateJsonTypeAdapter);
            gson = builder.create();
        }

        @Override
        public String toJson(Object object) {
            return gson.toJson(object);
        }

        @Override
        public <T> T fromJson(String json, Type type) {
            return gson.fromJson(json, type);
        }
    }

}
