package com.zendetra.authy.models.tokens;

/**
 * A class that indicates a certain token is being uploaded.
 * Register to the bus to use it.
 *
 */
public class TokenUploadingEvent {
}
