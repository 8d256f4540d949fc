package com.zendetra.authy.models.events;

/**
 * Event holding a nonce string as its DataEvent payload, read back through getKeyRotationNonce.
 */
public class RotateKeysEvent extends DataEvent<String> {

    public RotateKeysEvent(String nonce) {
        super(nonce);
    }

    public String getKeyRotationNonce() {
        return getData();
    }

}
