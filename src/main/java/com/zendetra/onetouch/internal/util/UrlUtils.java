/*
 * Parses URL query strings into maps or into lists of "key=value" entries, and serializes params
 * back into a key-sorted, URL-encoded query string. A key that repeats is folded into one map
 * value as "first&key=second"; serializeQueryParams(Map) splits such values at "&" and encodes
 * them piece by piece. The array helpers pack a whole array into a single map entry whose key
 * carries every value except the last. All encoding goes through URLEncoder with UTF-8 form
 * encoding, so a space becomes "+".
 */
package com.zendetra.onetouch.internal.util;

import com.zendetra.onetouch.models.ApprovalRequestStatusOption;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UrlUtils {

    public static Map<String, String> splitQuery(URL url) {

        // The TreeMap keeps keys sorted, but a URL without a query returns an empty HashMap
        // instead.
        Map<String, String> query_pairs = new TreeMap<String, String>();

        String query = url.getQuery();

        if (query == null) return new HashMap<String, String>(0);

        String[] pairs = query.split("&");
        for (String pair : pairs) {

            // Splits at the first "=", so "a=b=c" gives key "a" and value "b=c".
            int idx = pair.indexOf("=");

            try {
                String key = pair.substring(0, idx);
                String value = pair.substring(idx + 1);

                String previousValue = query_pairs.get(key);

                // A repeated key folds the new value into the old one: "a=1&a=2" stores a ->
                // "1&a=2".
                if (previousValue != null) {
                    query_pairs.remove(key);
                    value = previousValue + "&" + key + "=" + value;
                }

                // Key and value are decoded only after folding, so the map holds decoded text.
                query_pairs.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));

            } catch (UnsupportedEncodingException ex) {

                throw new RuntimeException("UTF-8 should be supported in android", ex);

            }
        }

        return query_pairs;

    }

    public static ArrayList<String> splitQueryAsArray(URL url) {

        ArrayList<String> query_pairs = new ArrayList<String>();

        String query = url.getQuery();
        String[] pairs = query.split("&");

        for (String pair : pairs) {

            int idx = pair.indexOf("=");

            try {
                String key = pair.substring(0, idx);
                String value = pair.substring(idx + 1);
                // Unlike splitQuery, duplicates stay separate entries, in URL order, each decoded.
                query_pairs.add(URLDecoder.decode(key, "UTF-8") + "=" + URLDecoder.decode(value, "UTF-8"));

            } catch (UnsupportedEncodingException ex) {

                throw new RuntimeException("UTF-8 should be supported in android", ex);

            }
        }

        return query_pairs;

    }

    public static Map<String, String> splitQuery(String url) {

        try {

            URL urlJavaObject = new URL(url);
            return splitQuery(urlJavaObject);

        } catch (MalformedURLException ex) {

            // A malformed URL yields an empty map instead of an exception.
            return new HashMap<String, String>();
        }
    }

    public static ArrayList<String> splitQueryAsArray(String url) {

        try {

            URL urlJavaObject = new URL(url);
            return splitQueryAsArray(urlJavaObject);

        } catch (MalformedURLException ex) {
            return new ArrayList<String>();
        }
    }

    public static String serializeQueryParams(Map<String, String> params) {

        StringBuilder parameters = new StringBuilder();

        // The TreeMap copy fixes the key order of the output; values are still read from params.
        Map<String, String> parameter_map = new TreeMap<>(params);

        int i = 0;

        for (String key : parameter_map.keySet()) {

            String encodedKey = encode(key);
            String value;

            // A value containing "&" is treated as a value folded from repeated keys, as
            // splitQuery builds them.
            String[] valueArray = params.get(key).split("&");

            if (valueArray == null || valueArray.length <= 1) {

                value = encode(params.get(key));

            } else {

                value = "";

                for (int j = 0; j < valueArray.length; j++) {

                    String chunk = valueArray[j];
                    int eq = chunk.indexOf("=");
                    // Example: value "1&a=2" splits into "1" and "a=2". The first chunk is encoded
                    // whole, and later chunks are encoded on each side of "=", so the "=" and the
                    // joining "&" stay literal and the value serializes as "1&a=2".
                    chunk = (j == 0 || eq < 0) ? encode(chunk) : encode(chunk.substring(0, eq)) + "=" + encode(chunk.substring(eq + 1));
                    if (j != valueArray.length - 1) chunk += "&";
                    value += chunk;
                }
            }

            parameters.append(encodedKey);
            parameters.append('=');
            parameters.append(value);

            // Puts "&" between entries but not after the last one.
            if (i < parameter_map.size() - 1) {
                parameters.append('&');
            }

            i++;

        }

        return parameters.toString();
    }

    public static String serializeQueryParams(ArrayList<String> params) {

        // Sorts the caller's list in place. Entries with equal keys compare as 0, and
        // Collections.sort is stable, so they keep their relative order; other entries compare as
        // whole strings. ["b=2","a=9","a=1"] becomes ["a=9","a=1","b=2"].
        Collections.sort(params, new GetRequestsStringComparator());

        StringBuilder parameters = new StringBuilder();

        int i = 0;

        for (String paramPair : params) {

            // Splits at the first "=", so any further "=" belongs to the value and is encoded as
            // %3D.
            int index = paramPair.indexOf("=");
            String rawKey = paramPair.substring(0, index);
            String rawValue = paramPair.substring(index + 1);

            String key = encode(rawKey);
            String value = encode(rawValue);

            parameters.append(key);
            parameters.append('=');
            parameters.append(value);

            if (i < params.size() - 1) {
                parameters.append('&');
            }

            i++;

        }

        return parameters.toString();
    }

    static class GetRequestsStringComparator implements Comparator<String> {

        @Override
        public int compare(String s1, String s2) {
            return s1.split("=")[0].equals(s2.split("=")[0]) ? 0 : s1.compareTo(s2);
        }
    }

    public static String encodeKey(String key) {

        // matches() needs the whole key to end in a bracketed part. "a b[c d]" becomes "a+b[c+d]"
        // with literal brackets, "a[b][c]" becomes "a[b]" because only the first subkey is kept,
        // and "a[b]c" is encoded whole.
        if (!key.matches(".*?\\[.*?\\]")) return encode(key);

        String[] keyChunks = key.split("\\[");

        key = keyChunks[0];
        String subKey = keyChunks[1].split("\\]")[0];

        return encode(key) + "[" + encode(subKey) + "]";
    }

    public static String encode(String value) {

        try {

            value = URLEncoder.encode(value, "UTF-8");

            return value;

        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException("UTF-8 should be supported", ex);
        }
    }

    public static Map<String, String> toUrlMap(String key, Map<String, String> map) {

        // Example: toUrlMap("user", {name: "a b"}) gives {"user[name]": "a+b"}, with the key,
        // subkey and value all encoded already.
        key = encode(key);

        Map<String, String> urlMap = new HashMap<String, String>(map.size());

        for (String subKey : map.keySet()) {

            String subKeyEncoded = encode(subKey);
            String value = encode(map.get(subKey));
            urlMap.put(key + "[" + subKeyEncoded + "]", value);
        }

        return urlMap;
    }

    public static Map<String, String> toUrlMapFromStatusOptionsArray(String key, List<ApprovalRequestStatusOption> statuses) {

        key = encode(key);

        Map<String, String> urlMap = new HashMap<String, String>(1);

        int i = 0;
        String keyChunk = "";
        String valueChunk = "";

        for (ApprovalRequestStatusOption status : statuses) {

            String value = encode(status.getStatus().name());

            String auxKey = key + "[][type]";

            long untilTimestamp;
            long sinceTimestamp = status.getSinceTimestamp();

            // A zero timestamp is left out; non-zero since and until values ride inside this
            // status's value as "&key[][since]=..." and "&key[][until]=...".
            if (sinceTimestamp != 0) value += "&" + key + "[][since]=" + encode(Long.toString(sinceTimestamp));

            untilTimestamp = status.getUntilTimestamp();

            if (untilTimestamp != 0) value += "&" + key + "[][until]=" + encode(Long.toString(untilTimestamp));


            // Each new element moves the previous value into the key. Key "s" with statuses
            // pending(since 100) and denied gives {"s[][type]=pending&s[][since]=100&s[][type]":
            // "denied"}.
            if (i == 0) {

                keyChunk = auxKey;

            } else {

                keyChunk += "=" + valueChunk + "&" + auxKey;

            }

            i++;

            valueChunk = value;
        }

        // An empty list yields {"": ""}.
        urlMap.put(keyChunk, valueChunk);

        return urlMap;
    }

    public static Map<String, String> toUrlMapFromStringArray(String key, ArrayList<String> arr) {

        key = encode(key);

        Map<String, String> urlMap = new HashMap<String, String>(arr.size());

        int i = 0;
        String keyChunk = "";
        String valueChunk = "";

        for (String element : arr) {

            String value = encode(element);

            String auxKey = key + "[]";

            // Example: key "ids" and ["1","2","3"] give {"ids[]=1&ids[]=2&ids[]": "3"}.
            if (i == 0) {

                keyChunk = auxKey;

            } else {

                keyChunk += "=" + valueChunk + "&" + auxKey;

            }

            i++;

            valueChunk = value;
        }

        urlMap.put(keyChunk, valueChunk);

        return urlMap;
    }

}
