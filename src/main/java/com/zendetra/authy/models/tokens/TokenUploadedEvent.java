package com.zendetra.authy.models.tokens;

/**
 * A class that indicates a certain token has been successfully uploaded.
 * Register to the bus to use it.
 *
 */
public class TokenUploadedEvent {
}
