package com.zendetra.authy.services;

import android.content.Intent;

/**
 * Work done for one intent; a thrown exception counts as a failed run.
 */
public interface IntentCallable<T> {
    T run(Intent intent) throws Exception;
}
