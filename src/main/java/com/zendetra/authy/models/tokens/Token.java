package com.zendetra.authy.models.tokens;

import com.zendetra.authy.models.AssetData;
import com.zendetra.authy.models.exceptions.CryptoException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * A token the app shows codes for: an authy token (provisioned by the server) or an authenticator
 * token (added by the user from a TOTP secret).
 */
public interface Token {
    TokenType getType();

    String getId();

    /**
     * Unique across token types: the type followed by the id.
     */
    String getLocalId();

    String getName();

    void setName(String name);

    boolean isNew();

    void setNew(boolean isNew);

    boolean isHidden();

    void setHidden(boolean hidden);

    boolean isVisible();

    boolean isMarkedForDeletion();

    Date getDeletionDate();

    void setDeleted(boolean deleted);

    boolean isEncrypted();

    void decrypt(String password) throws CryptoException;

    String getOtp() throws CryptoException;

    int getDigits();

    /**
     * Length of one code period in seconds.
     */
    int getTimerLength();

    AssetData getAssetData();

    BluetoothTransferObject toBluetoothTransferObject();

    /**
     * What a token tells a paired device: same keys as the legacy App.toBluetoothInfo.
     */
    abstract class BluetoothTransferObject {
        protected String name;
        protected String accountType;
        protected String internalId;
        protected String id;

        public JSONObject toJson() {
            JSONObject info = new JSONObject();
            try {
                info.put("t", "tk");
                info.put("n", name);
                info.put("at", accountType);
                info.put("id", internalId);
                info.put("aid", id);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return info;
        }
    }
}
