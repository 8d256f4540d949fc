/*
 * Models one Authy token, created either by Gson from JSON or by the Builder, which checks
 * required values and runs injection. The token keeps a secret seed and turns it into codes
 * through the injected OtpGenerator. verify sends a SHA-256 hash of the seed to AppsApi together
 * with the device id. shouldVerify uses lastCheck to ask for this again after 30 days or after
 * setAttributes replaces the seed. The injected fields are transient and must be filled before
 * getOtp, verify, setAttributes or refreshAssets run. Equality and hashing depend only on the
 * AppId.
 */
package com.zendetra.authy.models.data.sync;

import android.content.Context;

import com.zendetra.authy.Authy;
import com.zendetra.authy.models.AssetData;
import com.zendetra.authy.models.AuthyAssetData;
import com.zendetra.authy.models.DeviceIdProvider;
import com.zendetra.authy.models.api.apis.AppsApi;
import com.zendetra.authy.models.data.AuthyTokenDataObject;
import com.zendetra.authy.models.exceptions.CryptoException;
import com.zendetra.authy.models.otp.OtpGenerator;
import com.zendetra.authy.models.tokens.AbstractToken;
import com.zendetra.authy.models.tokens.Token;
import com.zendetra.authy.models.tokens.TokenType;
import com.zendetra.authy.util.CryptoHelper;
import com.zendetra.authy.util.Log;
import com.zendetra.authy.util.TimeUtils;
import com.google.gson.annotations.SerializedName;

import dagger.Lazy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class AuthyToken extends AbstractToken {
    public static final String TAG = "AuthyToken";
    /**
     * getDigits treats this as an exclusive limit: a stored value of 9 or more is replaced by the
     * default.
     */
    public static final int MAX_DIGITS_TOKEN = 9;
    public static final int AUTHY_DEFAULT_TOKEN_LENGTH = 7;

    @SerializedName("assetData") AuthyAssetData assetData;
    @SerializedName("version") int version;
    @SerializedName("secretSeed") String secretSeed;
    @SerializedName("digits") int digits;
    @SerializedName("appId") AppId appId;
    /**
     * A null value means the current seed has never been verified, and shouldVerify then returns
     * true.
     */
    @SerializedName("lastCheck") Date lastCheck;
    @SerializedName("assetGroup") String assetGroup;
    @SerializedName("serialId") long serialId;
    /**
     * Boxed so that null can mean unknown; setAttributes and Builder.build only overwrite it with
     * non-null values, so a known value is kept.
     */
    @SerializedName("memberSince") Long memberSince;
    @SerializedName("publicKeyStatus") String publicKeyStatus;
    @SerializedName("transactionalOtp") Boolean transactionalOtp;

    private AuthyToken() {
        // no-arg constructor to use by the builder and json deserializer
    }

    @Override public TokenType getType() {
        return TokenType.authy;
    }

    /**
     * Examples: a stored 0 (never set) gives 7, 6 gives 6, and 9 or 12 give 7.
     */
    @Override public int getDigits() {
        // If no value is set for digits or the value is bigger than expected, fall back to the default token length.
        boolean useDefaultDigitValue = digits == 0 || digits >= MAX_DIGITS_TOKEN; //If there's no assigned value or the value is bigger than expected.
        return useDefaultDigitValue ? AUTHY_DEFAULT_TOKEN_LENGTH : digits;
    }

    public boolean isOneTouchEnabled() {
        return false;
    }

    @Override public boolean isEncrypted() {
        return false;
    }

    @Override public AssetData getAssetData() {
        return assetData;
    }

    public void setAssetData(AuthyAssetData assetData) {
        this.assetData = assetData;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Copies server attributes onto the token. It needs the injected context to build asset data.
     * A memberSince of null keeps the old value, but digits, publicKeyStatus and transactionalOtp
     * are overwritten even when the response leaves them empty.
     */
    public void setAttributes(AuthyTokenDataObject response) {
        this.assetGroup = response.getAssetsGroup();
        this.version = response.getVersion();
        this.digits = response.getDigits();
        if (response.getMemberSince() != null) { this.memberSince = response.getMemberSince(); }
        this.publicKeyStatus = response.getPublicKeyStatus();
        this.transactionalOtp = response.getTransactionalOtp();
        setAssetData(AuthyAssetData.fromAppData(context, response));
        this.setName(response.getName());

        if (response.getSecretSeed() != null) {
            this.secretSeed = response.getSecretSeed();
            // A new seed has not been checked yet, so clearing lastCheck makes the next
            // shouldVerify return true.
            this.lastCheck = null;
        }
    }

    @Override public void decrypt(String password) throws CryptoException {
        // Nothing to do here
    }

    /**
     * Any exception from the generator is wrapped in CryptoException, so callers only have to
     * handle one checked type.
     */
    @Override public String getOtp() throws CryptoException {
        try {
            return otpGenerator.generateOTP(secretSeed, getDigits());
        } catch (Exception e) {
            throw new CryptoException("Unable to generate otp", e);
        }
    }

    /**
     * Only the seed's SHA-256 hash leaves the device. A failure in hashing, device-id lookup or
     * the API call returns false and leaves lastCheck unchanged; only success stamps the current
     * time.
     */
    public boolean verify() {
        Log.d(TAG, "verifying token: " + this);
        try {
            final String hashedSeed = CryptoHelper.generateSHA256(secretSeed);
            registrationApi.get().checkSecretKey(deviceIdProvider.get().getDeviceId(), getId(), hashedSeed);
        } catch (Exception e) {
            Log.e(TAG, "verifying failed: ", e);
            return false;
        }
        this.lastCheck = new Date();
        Log.d(TAG, "verifying ok: " + this);
        return true;
    }

    @Override public Date getDeletionDate() {
        return null; //should *never* be deleted
    }

    /**
     * Example: a check reported by TimeUtils.daysBetween as 29 days ago gives false, and 30 or
     * more gives true.
     */
    public boolean shouldVerify() {
        if (lastCheck == null) return true;
        long difference = TimeUtils.daysBetween(lastCheck, new Date());
        return difference >= 30;
    }

    @Override public int getTimerLength() {
        return 20;
    }

    public AppId getAppId() {
        return appId;
    }

    public String getSecretSeed() {
        return secretSeed;
    }

    public String getAssetGroup() {
        return assetGroup;
    }

    public String getPublicKeyStatus() {
        return publicKeyStatus;
    }

    public Boolean getTransactionalOtp() {
        return transactionalOtp;
    }

    public Long getMemberSince() {
        return memberSince;
    }

    /**
     * Throws if asset data was never set, then re-runs injection on the existing asset data object
     * using this token's context.
     */
    public void refreshAssets() {
        if (assetData == null) throw new IllegalStateException("assetData should not be null");
        Authy.inject(context, assetData);
    }

    /**
     * Only the class and AppId are compared, so two tokens with the same AppId are equal even if
     * their seeds or names differ, and two tokens without an AppId are equal.
     */
    @Override public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AuthyToken that = (AuthyToken) o;

        if (getAppId() != null ? !getAppId().equals(that.getAppId()) : that.getAppId() != null) {
            return false;
        }

        return true;
    }

    /**
     * AuthyBluetoothTO reads getAppId().getId(), so this needs a token with a non-null AppId.
     */
    @Override public Token.BluetoothTransferObject toBluetoothTransferObject() {
        return new AuthyBluetoothTO(this);
    }

    @Override public String toString() {
        return "AuthyToken {"
            + "name='" + getName() + '\''
            + ", id='" + getId() + '\''
            + ", type='" + getType() + '\''
            + ", appId='" + getAppId() + '\''
            + ", serialId='" + serialId + '\''
            + '}';
    }

    public long getSerialId() {
        return serialId;
    }

    /**
     * Hashes the same single field that equals compares, which keeps equal tokens in the same hash
     * bucket.
     */
    @Override public int hashCode() {
        return getAppId() != null ? getAppId().hashCode() : 0;
    }

    /**
     * Marked transient, so Gson neither writes nor reads these; a deserialized token has them null
     * until it is injected.
     */
    @Inject transient Lazy<AppsApi> registrationApi;
    @Inject transient Lazy<DeviceIdProvider> deviceIdProvider;
    @Inject transient OtpGenerator otpGenerator;
    @Inject transient Context context;

    public static class AuthyBluetoothTO extends Token.BluetoothTransferObject {
        public AuthyBluetoothTO(AuthyToken authyToken) {
            this.name = authyToken.getName();
            this.accountType = authyToken.getAssetGroup();
            this.internalId = authyToken.getAppId().getId();
            this.id = authyToken.getId();
        }
    }

    /**
     * Collects values for a new token; build validates them, injects the new instance and copies
     * everything across.
     */
    public static class Builder {
        private Context context;
        private String id;
        private String secretKey;
        private Boolean isNew;
        private String name;
        private String assetGroup;
        private String publicKeyStatus;
        /**
         * A primitive that defaults to 0 when setDigits is not called, which getDigits later maps
         * to the default length.
         */
        private int digits;
        private Integer version;
        private Date deletionDate;
        private AuthyAssetData assetData;
        private AppId appId;
        private Long serialId;
        private Long memberSince;
        private Boolean transactionalOtp;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setNew(boolean isNew) {
            this.isNew = isNew;
            return this;
        }

        public Builder setDeletionDate(Date deletionDate) {
            this.deletionDate = deletionDate;
            return this;
        }

        public Builder setDigits(int digits) {
            this.digits = digits;
            return this;
        }

        /**
         * Builds asset data from the response using the context stored so far, so setContext must
         * come before this call.
         */
        public Builder setAssetData(AuthyTokenDataObject response) {
            this.assetData = AuthyAssetData.fromAppData(context, response);
            this.assetGroup = response.getAssetsGroup();
            return this;
        }

        public Builder setAssetData(AuthyAssetData assetData){
            this.assetData = assetData;
            this.assetGroup = assetData.getAssetsGroup();
            return this;
        }

        public Builder setVersion(int version) {
            this.version = version;
            return this;
        }

        public Builder setSecretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        public Builder setAppId(AppId appId) {
            this.appId = appId;
            return this;
        }

        public Builder setSerialId(Long serialId) {
            this.serialId = serialId;
            return this;
        }

        public Builder setMemberSince(Long memberSince) {
            this.memberSince = memberSince;
            return this;
        }

        public Builder setPublicKeyStatus(String publicKeyStatus) {
            this.publicKeyStatus = publicKeyStatus;
            return this;
        }

        public Builder setTransactionalOtp(Boolean transactionalOtp) {
            this.transactionalOtp = transactionalOtp;
            return this;
        }

        /**
         * A missing secret fails first, with NullSecretException, before any other value is
         * checked.
         */
        public AuthyToken build() {
            if (secretKey == null) {
                throw new NullSecretException(id, "" + appId);
            }

            // deletionDate, assetGroup, digits, memberSince, publicKeyStatus and transactionalOtp
            // are optional. Checking version and serialId here also keeps their unboxing below
            // from throwing.
            checkNotNull(assetData, "assetData",
                appId, "appId",
                serialId, "serialId",
                context, "context",
                name, "name",
                id, "id",
                version, "version",
                isNew, "isNew");

            AuthyToken authyToken = new AuthyToken();
            // Injection happens before the token is returned, so its context, OtpGenerator and
            // lazy APIs are usable right away.
            Authy.inject(context, authyToken);

            ////////
            // creates the token with the parameters in the builder
            ////////
            authyToken.setName(name);
            authyToken.setId(id);
            authyToken.setNew(isNew);
            authyToken.setDeletionDate(deletionDate);
            authyToken.setAssetData(assetData);
            authyToken.secretSeed = secretKey;
            authyToken.version = version;
            authyToken.assetGroup = assetGroup;
            authyToken.appId = appId;
            authyToken.serialId = serialId;
            authyToken.digits = digits;
            if (memberSince != null) { authyToken.memberSince = memberSince; }
            authyToken.publicKeyStatus = publicKeyStatus;
            authyToken.transactionalOtp = transactionalOtp;
            return authyToken;
        }

        /**
         * Takes alternating value and name arguments; an odd count is rejected. The first null
         * value stops the check; for example (null, "appId") throws "appId cannot be null".
         */
        private static void checkNotNull(Object... objects) {
            if (objects.length % 2 == 1) {
                throw new IllegalArgumentException("argument must be an array of <Object, String> pairs");
            }

            for (int i = 0; i < objects.length - 1; i += 2) {
                Object check = objects[i];
                String name = (String) objects[i + 1];

                if (check == null) {
                    throw new IllegalArgumentException(name + " cannot be null");
                }
            }
        }
    }

    /**
     * Wraps a non-null id string; the constructor's null check lets equals and hashCode call the
     * string without a null test.
     */
    public static final class AppId implements Serializable {

        public AppId(String appId) {
            if (appId == null) throw new IllegalArgumentException("appId == null");
            this.appId = appId;
        }

        public String getId() {
            return appId;
        }

        @Override public String toString() {
            return appId;
        }

        public String appId;

        @Override public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AppId appId1 = (AppId) o;

            return appId.equals(appId1.appId);
        }

        @Override public int hashCode() {
            return appId.hashCode();
        }

        /**
         * Keeps the input order; a null element makes the AppId constructor throw
         * IllegalArgumentException.
         */
        public static List<AppId> fromStrings(List<String> ids) {
            List<AppId> appIds = new ArrayList<AppId>(ids.size());
            for (String id : ids) {
                appIds.add(new AppId(id));
            }
            return appIds;
        }
    }

    public static class NullSecretException extends IllegalStateException {
        public NullSecretException(String id, String appId) {
            // The appId passed by build is "" + appId, so a missing id reads as "null" in the
            // message.
            super("Attempted to create token with id=" + id + " and appId=" + appId);
        }
    }
}
