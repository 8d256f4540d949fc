/*
 * Stores any object as encrypted JSON. save serializes the object, encrypts the text with
 * EncryptionHelper, and writes it inside an EncryptedStorageWrapper through a
 * JsonSerializerStorage at the given location. load reverses those steps on every call. A missing
 * wrapper returns null, and a parse failure becomes a RuntimeException.
 */
package com.zendetra.authy.storage;

import android.content.Context;

import com.zendetra.authy.models.JsonSerializer;
import com.zendetra.authy.models.JsonSerializerFactory;
import com.zendetra.authy.util.EncryptionHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

@Deprecated
public class EncryptedStorage<T> implements Storage<T> {

    private final EncryptionHelper encryptionHelper;
    /**
     * Persists only the wrapper holding the encrypted text; the unencrypted JSON itself is never
     * written.
     */
    private final JsonSerializerStorage<EncryptedStorageWrapper> encryptedStringStorage;
    private final JsonSerializer gson;
    /**
     * The runtime type passed to the parser, so T can be described either by a Class or by a
     * TypeToken's type.
     */
    private final Type type;

    public EncryptedStorage(Context context, Type type, String location) {
        this.encryptedStringStorage = new JsonSerializerStorage<>(context, new TypeToken<EncryptedStorageWrapper>() {
        }, location);
        gson = JsonSerializerFactory.get();
        this.type = type;
        this.encryptionHelper = new EncryptionHelper(context);
    }

    @Override
    public boolean isStored() {
        return encryptedStringStorage.isStored();
    }

    @Override
    public void save(T t) {
        String json = gson.toJson(t);

        json = encrypt(json);

        EncryptedStorageWrapper wrapper = new EncryptedStorageWrapper(json);

        encryptedStringStorage.save(wrapper);
    }

    public boolean isSaved() {
        // Decides by loading the wrapper, without decrypting it.
        return encryptedStringStorage.load() != null;
    }

    @Override
    public T load() {
        EncryptedStorageWrapper wrapper = encryptedStringStorage.load();
        // Nothing stored gives null instead of an exception.
        if (wrapper == null) return null;

        String json = wrapper.encryptedData;

        json = decrypt(json);

        return fromJson(json);
    }

    private T fromJson(String json) {
        T elem;
        try {
            elem = gson.fromJson(json, type);
        } catch (Exception e) {
            // Any parse error becomes an unchecked RuntimeException that names the target type.
            throw new RuntimeException("unable to parse type " + type + " with json: " + json);
        }
        return elem;
    }

    @Override
    public void clear() {
        encryptedStringStorage.clear();
    }

    private String encrypt(String json) {
        return encryptionHelper.encrypt(json);
    }

    private String decrypt(String content) {
        return encryptionHelper.decrypt(content);
    }
}
