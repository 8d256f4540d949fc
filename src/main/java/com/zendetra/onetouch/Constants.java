package com.zendetra.onetouch;

import retrofit.RestAdapter;

public class Constants {

    /**
     * Log level of the APIs built by DefaultApiProvider. NONE keeps keys and signatures out of the
     * log.
     */
    public static final RestAdapter.LogLevel LOG_LEVEL = RestAdapter.LogLevel.NONE;
}
