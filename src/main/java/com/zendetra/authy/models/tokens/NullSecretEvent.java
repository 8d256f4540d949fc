package com.zendetra.authy.models.tokens;

/**
 * Posted when a synced authy token arrives without a secret seed.
 */
public class NullSecretEvent {
}
