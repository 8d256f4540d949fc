package com.zendetra.authy.util;

import java.util.Locale;

public class LanguageHelper {

    /**
     * The device language as an ISO 639 code, e.g. "en".
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
