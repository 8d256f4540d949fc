/*
 * A DBFlow model whose fields map to table columns and whose static helpers build where-clauses on
 * app_id and serial_id. The Builder fills only serialId and appId, leaving numPending at 0 and no
 * key pair. A key pair appears on first key access through initKeys.
 */
package com.zendetra.authy.database;

import com.zendetra.authy.models.data.sync.AuthyToken;
import com.zendetra.onetouch.models.crypto.KeyGen;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * One row of the oneTouchAccountModel table: the OneTouch account of one app (serial id), with the
 * key pair whose public half is uploaded for it. Serializable, so lists of it travel in intents.
 */
public class OneTouchAccountModel extends BaseModel implements Serializable {
    Long serialId;
    String appId;
    /**
     * Both key getters go through initKeys, so the public and private halves always belong to the
     * same pair.
     */
    KeyPair keyPair;
    int numPending;

    /**
     * Creates a key pair only when none was loaded or generated before; it is persisted on save.
     */
    private void initKeys() {
        try {
            if (keyPair == null) {
                keyPair = new KeyGen.DefaultKeyGen().generateKeyPair();
            }
        } catch (GeneralSecurityException e) {
            // Wrapped as unchecked so the getters need no throws clause. A generation failure
            // reaches the getter's caller as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public Long getSerialId() {
        return serialId;
    }

    public AuthyToken.AppId getAppId() {
        // Wraps the stored string in a new AppId object on every call.
        return new AuthyToken.AppId(appId);
    }

    public PublicKey getPublicKey() {
        initKeys();
        return keyPair.getPublic();
    }

    public PrivateKey getPrivateKey() {
        initKeys();
        return keyPair.getPrivate();
    }

    public int getNumPending() {
        return numPending;
    }

    public void setNumPending(int numPending) {
        this.numPending = numPending;
    }

    @Override
    public String toString() {
        // Prints only whether a key pair exists, so key material never appears in this text.
        return "OneTouchAccountModel{serialId=" + serialId + ", appId='" + appId + "', keyPair=" + (keyPair != null)
                + ", numPending=" + numPending + '}';
    }

    public static Operator<String> getAppIdCondition(AuthyToken.AppId appId) {
        return OneTouchAccountModel_Table.app_id.is(appId.getId());
    }

    public static Operator<Long> getSerialIdCondition(Long serialId) {
        return OneTouchAccountModel_Table.serial_id.is(serialId);
    }

    public static class Builder {
        private Long serialId;
        private String appId;

        public Builder setAppId(AuthyToken.AppId appId) {
            this.appId = appId.getId();
            return this;
        }

        public Builder setSerialId(Long serialId) {
            this.serialId = serialId;
            return this;
        }

        /**
         * Fields not set on the Builder stay at their defaults: a null key pair and a pending
         * count of 0.
         */
        public OneTouchAccountModel build() {
            OneTouchAccountModel model = new OneTouchAccountModel();
            model.serialId = serialId;
            model.appId = appId;
            return model;
        }
    }
}
