/*
 * DBFlow model for one row of the accounts table, holding a customer account's identity, its
 * device registration and its signing key pair. It is built from a RegistrationUri or the Builder,
 * filled from the database by AccountModel_Table, and exposed through the CustomerAccount
 * interface. The key pair is created on first key access if none was loaded. The account counts as
 * registered once both a device id and a secret key are set.
 */
package com.zendetra.authy.database;

import com.zendetra.authy.models.data.sync.AuthyToken;
import com.zendetra.onetouch.models.CustomerAccount;
import com.zendetra.onetouch.models.RegistrationUri;
import com.zendetra.onetouch.models.crypto.KeyGen;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

public class AccountModel extends BaseModel implements CustomerAccount, Serializable {
    /**
     * These names match the column names declared in AccountModel_Table.
     */
    public static final String APP_ID = "app_id";
    public static final String DEVICE_ID = "device_id";
    public static final String ID = "id";

    String id;

    String url;
    String name;
    String appId;
    KeyPair keyPair;
    String deviceId;
    String signingKey;
    int numPending;

    /**
     * Generates a pair only when none exists, so a pair loaded from the keypair column is kept.
     * GeneralSecurityException is rethrown as an unchecked exception.
     */
    private void initKeys() {
        try {
            if (keyPair == null) {
                KeyGen keyGen = new KeyGen.DefaultKeyGen();
                keyPair = keyGen.generateKeyPair();
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getId() {
        return id;
    }

    public AuthyToken.AppId getAppId() {
        return new AuthyToken.AppId(appId);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PublicKey getPublicKey() {
        initKeys();
        return keyPair.getPublic();
    }

    @Override
    public PrivateKey getPrivateKey() {
        initKeys();
        return keyPair.getPrivate();
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public boolean isRegistered() {
        // Either value being null means not registered, whatever the state of the key pair.
        return deviceId != null && signingKey != null;

    }

    @Override
    public String getSecretKey() {
        return signingKey;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void setSecretKey(String key) {
        signingKey = key;
    }

    public int getNumPending() {
        return numPending;
    }

    public void setNumPending(int numPending) {
        this.numPending = numPending;
    }

    @Override
    public String toString() {
        // The key pair and device id are printed only as presence flags, and the signing key is
        // masked. replaceAll with .* matches the whole string and then the empty end, so a key
        // such as abc prints as two asterisks.
        return "AccountModel{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", appId='" + appId + '\'' +
                ", keyPair=" + (keyPair != null) +
                ", deviceId='" + (deviceId != null) + '\'' +
                ", signingKey='" + (signingKey != null ? signingKey.replaceAll(".*", "*") : null) + '\'' +
                ", numPending=" + numPending +
                '}';
    }

    /**
     * Sets only id, name and url. appId, deviceId, keyPair and signingKey stay null and numPending
     * stays 0.
     */
    public static AccountModel from(RegistrationUri target) {
        final AccountModel newAuthy = new AccountModel();
        newAuthy.id = target.getCustomerId();
        newAuthy.name = target.getCustomerName();
        newAuthy.url = target.getAppUrl(true);
        return newAuthy;
    }


    /**
     * Builds a DBFlow condition that app_id equals the wrapped id string, for selecting accounts
     * by application.
     */
    public static Operator<String> getAppIdCondition(AuthyToken.AppId appId) {
        return AccountModel_Table.app_id.is(appId.getId());
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String id;
        private String url;
        private String name;
        private String appId;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setAppId(AuthyToken.AppId appId) {
            this.appId = appId.getId();
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Copies only the four builder values. Unset ones stay null, and the table's NOT NULL
         * constraints reject a null id, url or name on insert.
         */
        public AccountModel build() {
            AccountModel model = new AccountModel();
            model.id = id;
            model.name = name;
            model.url = url;
            model.appId = appId;
            return model;
        }
    }
}
