/*
 * Loads and saves UserInfo as JSON through JsonSerializerStorage at a fixed location, with a
 * TypeToken carrying the generic type. When nothing is stored yet, load rebuilds a UserInfo from
 * three separate KeyStore fields and saves it.
 */
package com.zendetra.authy.storage;

import android.content.Context;

import com.zendetra.authy.models.data.UserInfo;
import com.google.gson.reflect.TypeToken;

public class UserInfoStorage extends JsonSerializerStorage<UserInfo> {
    public static final String STORAGE_LOCATION = "com.zendetra.authy.storage.UserInfoStorage";
    public static final String FIELD_USER_COUNTRY_CODE = "user_country_code";
    public static final String FIELD_USER_CELLPHONE = "user_cellphone";
    public static final String FIELD_USER_EMAIL = "user_email";
    private Context context;

    public UserInfoStorage(Context context) {
        super(context, new TypeToken<UserInfo>() {
        }, STORAGE_LOCATION);
        this.context = context;
    }

    @Override
    public UserInfo load() {
        UserInfo userInfo = super.load();

        if (userInfo == null) {
            KeyStore keyStore = new KeyStore(context);
            String countryCode = keyStore.get(FIELD_USER_COUNTRY_CODE);
            String cellphone = keyStore.get(FIELD_USER_CELLPHONE);
            String email = keyStore.get(FIELD_USER_EMAIL);

            userInfo = new UserInfo(false, countryCode, cellphone, email);

            // Saving the rebuilt record means later loads read it from JSON, and the KeyStore
            // fallback runs only while super.load still returns null.
            this.save(userInfo);
        }

        return userInfo;
    }
}
