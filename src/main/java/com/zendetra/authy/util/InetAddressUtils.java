package com.zendetra.authy.util;

import java.util.regex.Pattern;

/**
 * Tells textual IPv4 and IPv6 addresses apart (dotted quad; full, compressed or zone-suffixed
 * hex).
 */
public class InetAddressUtils {

    private static final Pattern IPV4 = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|[01]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[01]?\\d?\\d)){3}$");
    private static final Pattern IPV6_STD = Pattern.compile("^[0-9a-fA-F]{1,4}(:[0-9a-fA-F]{1,4}){7}$");
    private static final Pattern IPV6_COMPRESSED = Pattern.compile(
            "^(([0-9a-fA-F]{1,4}(:[0-9a-fA-F]{1,4}){0,6})?)::(([0-9a-fA-F]{1,4}(:[0-9a-fA-F]{1,4}){0,6})?)$");

    public static boolean isIPv4Address(String input) {
        return input != null && IPV4.matcher(input).matches();
    }

    public static boolean isIPv6Address(String input) {
        if (input == null) {
            return false;
        }
        int zone = input.indexOf('%');
        String address = zone >= 0 ? input.substring(0, zone) : input;
        if (IPV6_STD.matcher(address).matches()) {
            return true;
        }
        if (!IPV6_COMPRESSED.matcher(address).matches()) {
            return false;
        }
        // "::" stands for at least one group, so at most 7 groups may be written around it.
        int groups = 0;
        for (String part : address.split("::", -1)) {
            if (!part.isEmpty()) {
                groups += part.split(":").length;
            }
        }
        return groups <= 7;
    }
}
