package com.zendetra.authy.util;

public class Utility {

    /**
     * The singular form for exactly one, the plural otherwise (0 accounts, 1 account, 2 accounts).
     */
    public static String pluralize(int count, String singular, String plural) {
        return count == 1 ? singular : plural;
    }

    /**
     * The leading digits of a number, e.g. 1500000000123 with 9 digits gives 150000000. Numbers
     * with no more than the given digits are returned unchanged.
     */
    public static long getFirstNDigits(long number, int digits) {
        long limit = (long) Math.pow(10, digits);
        while (Math.abs(number) >= limit) {
            number /= 10;
        }
        return number;
    }
}
