/*
 * Converts a java.security.KeyPair to a String for storage and back, delegating to
 * Crypto.serialize and Crypto.deserialize. Both directions check their argument through
 * Preconditions first, so null values must be handled by the caller, as the table adapter does.
 */
package com.zendetra.authy.database.converters;

import com.zendetra.authy.models.crypto.Crypto;
import com.zendetra.authy.util.Preconditions;
import com.raizlabs.android.dbflow.annotation.TypeConverter;

import java.security.KeyPair;

@TypeConverter
public class KeyPairConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, KeyPair> {

    @Override
    public String getDBValue(KeyPair keyPair) {
        Preconditions.assertThat(keyPair != null, "KeyPair should not be null");
        return Crypto.serialize(keyPair);
    }

    @Override
    public KeyPair getModelValue(String data) {
        Preconditions.assertNotNull(data, "data should not be null");
        return (KeyPair) Crypto.deserialize(data);
    }

}
