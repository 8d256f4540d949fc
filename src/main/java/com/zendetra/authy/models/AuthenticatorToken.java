package com.zendetra.authy.models;

import android.content.Context;

import com.zendetra.authy.Authy;
import com.zendetra.authy.models.data.AuthenticatorTokensResponse.AuthenticatorDataObject;
import com.zendetra.authy.models.exceptions.CryptoException;
import com.zendetra.authy.models.exceptions.OtpSourceException;
import com.zendetra.authy.models.otp.OtpProv;
import com.zendetra.authy.models.otp.OtpProvFactory;
import com.zendetra.authy.models.tokens.AbstractToken;
import com.zendetra.authy.models.tokens.TokenType;
import com.zendetra.authy.models.tokens.TokensConfig;
import com.zendetra.authy.util.Base32String;
import com.zendetra.authy.util.CryptoHelper;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import javax.inject.Inject;

/**
 * Token added by the user from a TOTP secret (Base32). Its codes are RFC 6238 codes with a 30 s
 * step. For backups the seed is encrypted with the backup password (see CryptoHelper) and
 * uploaded; a token synced from the server holds only the encrypted seed until decrypt() gets the
 * password. Gson stores the plain seed locally, so a decrypted token stays decrypted.
 */
public class AuthenticatorToken extends AbstractToken {
    private static final int DEFAULT_DIGITS = 6;
    private static final String ENCRYPTED_OTP = "------";

    public enum UploadState {
        notUploaded,
        uploading,
        uploaded
    }

    @SerializedName("accountType")       private String accountType;
    @SerializedName("originalName")      private String originalName;
    @SerializedName("decryptedSeed")     private String decryptedSeed;
    @SerializedName("encryptedSeed")     private String encryptedSeed;
    @SerializedName("salt")              private String salt;
    @SerializedName("digits")            private int digits;
    @SerializedName("passwordTimestamp") private Long passwordTimestamp;
    @SerializedName("uploadState")       private UploadState uploadState = UploadState.notUploaded;

    private transient AuthenticatorAssetData assetData;

    /**
     * Transient: Gson skips them, so a loaded token has to be injected again (the storage does).
     */
    @Inject transient Context context;
    @Inject transient TokensConfig tokensConfig;
    @Inject transient TokenDecryptor tokenDecryptor;
    @Inject transient OtpProv otpProv;

    AuthenticatorToken() {
        // used by the builder and the json deserializer
    }

    @Override
    public TokenType getType() {
        return TokenType.authenticator;
    }

    /**
     * Encrypted means the plain seed is not known on this device.
     */
    @Override
    public boolean isEncrypted() {
        return decryptedSeed == null || decryptedSeed.length() == 0;
    }

    /**
     * Does nothing when the seed is already known. Throws when the password does not give a valid
     * Base32 seed; the token then stays encrypted.
     */
    @Override
    public void decrypt(String password) throws CryptoException {
        if (!isEncrypted()) {
            return;
        }
        if (encryptedSeed == null || password == null) {
            throw new CryptoException("Nothing to decrypt for token " + getId(), new IllegalStateException("no encrypted seed or password"));
        }
        String seed = tokenDecryptor.decrypt(password, salt, encryptedSeed);
        if (seed == null || seed.length() == 0) {
            throw new CryptoException("Unable to decrypt token " + getId(), new IllegalArgumentException("wrong password"));
        }
        try {
            Base32String.decode(seed);
        } catch (Base32String.DecodingException e) {
            throw new CryptoException("Decrypted seed of token " + getId() + " is not Base32", e);
        }
        decryptedSeed = seed;
    }

    /**
     * Encrypts the plain seed with the backup password for upload, creating the salt on first use.
     * The plain seed is kept. A token whose seed is unknown keeps its encrypted seed as it is.
     */
    public void encrypt(String password) {
        if (isEncrypted()) {
            return;
        }
        if (salt == null || salt.length() == 0) {
            salt = CryptoHelper.generateSalt();
        }
        encryptedSeed = CryptoHelper.AESEncryptToBase64(password, salt, decryptedSeed);
    }

    /**
     * The RFC 6238 code for the server-corrected clock; dashes while the seed is encrypted.
     */
    @Override
    public String getOtp() throws CryptoException {
        if (isEncrypted()) {
            return ENCRYPTED_OTP;
        }
        OtpProv prov = otpProv != null ? otpProv : OtpProvFactory.getAuthenticatorProvider(context);
        try {
            return prov.calcOtp(decryptedSeed, getDigits());
        } catch (OtpSourceException e) {
            throw new CryptoException("Unable to generate otp", e);
        }
    }

    @Override
    public int getDigits() {
        return digits < 1 ? DEFAULT_DIGITS : digits;
    }

    @Override
    public int getTimerLength() {
        return OtpProvFactory.AUTHENTICATOR_STEP_SECONDS;
    }

    /**
     * Built from the token config for the account type on first use after a load or type change.
     */
    @Override
    public AssetData getAssetData() {
        if (assetData == null && tokensConfig != null) {
            refreshAssets();
        }
        return assetData;
    }

    public void refreshAssets() {
        assetData = AuthenticatorAssetData.create(context, accountType, tokensConfig.getAccount(accountType));
    }

    /**
     * Copies the server's backup of this token. The plain seed, if known, is kept: the server only
     * holds it encrypted.
     */
    public void setAttributes(AuthenticatorDataObject data) {
        setId(data.getUniqueId());
        setName(data.getName());
        originalName = data.getOriginalName();
        setAccountType(data.getAccountType());
        encryptedSeed = data.getEncryptedSeed();
        salt = data.getSalt();
        digits = data.getDigits();
        passwordTimestamp = data.getPasswordTimestamp();
        uploadState = UploadState.uploaded;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
        this.assetData = null;
    }

    public String getOriginalName() {
        return originalName;
    }

    public String getEncryptedSecret() {
        return encryptedSeed;
    }

    public String getSalt() {
        return salt;
    }

    public void setPasswordTimestamp(Long passwordTimestamp) {
        this.passwordTimestamp = passwordTimestamp;
    }

    public boolean isUploaded() {
        return uploadState == UploadState.uploaded;
    }

    public boolean isNotUploaded() {
        return uploadState == UploadState.notUploaded;
    }

    public boolean isUploading() {
        return uploadState == UploadState.uploading;
    }

    public void setUploaded() {
        uploadState = UploadState.uploaded;
    }

    public void setNotUploaded() {
        uploadState = UploadState.notUploaded;
    }

    public void setUploading() {
        uploadState = UploadState.uploading;
    }

    /**
     * A local change makes the backup stale, so the token has to be uploaded again.
     */
    public void setChanged() {
        setNotUploaded();
    }

    @Override
    public BluetoothTransferObject toBluetoothTransferObject() {
        return new AuthenticatorBluetoothTO(this);
    }

    /**
     * Identity is the id alone (ids are unique among authenticator tokens).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        String id = getId();
        String otherId = ((AuthenticatorToken) o).getId();
        return id != null ? id.equals(otherId) : otherId == null;
    }

    @Override
    public int hashCode() {
        return getId() != null ? getId().hashCode() : 0;
    }

    public static class AuthenticatorBluetoothTO extends BluetoothTransferObject {
        public AuthenticatorBluetoothTO(AuthenticatorToken token) {
            this.name = token.getName();
            this.accountType = token.getAccountType();
            this.internalId = token.getId();
            this.id = token.getId();
        }
    }

    /**
     * Turns an encrypted seed back into the plain seed; null when the password does not fit.
     */
    public interface TokenDecryptor {
        String decrypt(String password, String salt, String encryptedSeed);
    }

    /**
     * Salted PBKDF2/AES (the current backup format); a token without salt uses the older unsalted
     * format, as the legacy GoogleAuthApp did.
     */
    public static class DefTokenDecryptor implements TokenDecryptor {
        @Override
        public String decrypt(String password, String salt, String encryptedSeed) {
            try {
                if (salt != null && salt.length() > 0) {
                    return CryptoHelper.AESDecryptFromBase64(password, salt, encryptedSeed);
                }
                return CryptoHelper.AESDecryptFromBase64_OLD(password, encryptedSeed);
            } catch (RuntimeException e) {
                // Malformed Base64 or a password longer than the legacy key
                return null;
            }
        }
    }

    public static class Builder {
        private final Context context;
        private String id;
        private String name;
        private boolean isNew;
        private Date deletionDate;
        private String accountType;
        private String originalName;
        private String decryptedSeed;
        private int digits;
        private Long passwordTimestamp;
        private UploadState uploadState = UploadState.notUploaded;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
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

        public Builder setAccountType(String accountType) {
            this.accountType = accountType;
            return this;
        }

        public Builder setOriginalName(String originalName) {
            this.originalName = originalName;
            return this;
        }

        public Builder setDecryptedSeed(String decryptedSeed) {
            this.decryptedSeed = decryptedSeed;
            return this;
        }

        public Builder setDigits(int digits) {
            this.digits = digits;
            return this;
        }

        public Builder setPasswordTimestamp(long passwordTimestamp) {
            this.passwordTimestamp = passwordTimestamp;
            return this;
        }

        public Builder setUploadState(UploadState uploadState) {
            this.uploadState = uploadState;
            return this;
        }

        /**
         * The token is injected first, so its clock, config and code generator are set.
         */
        public AuthenticatorToken build() {
            AuthenticatorToken token = new AuthenticatorToken();
            Authy.inject(context, token);
            token.setId(id);
            token.setName(name);
            token.setNew(isNew);
            token.setDeletionDate(deletionDate);
            token.accountType = accountType;
            token.originalName = originalName;
            token.decryptedSeed = decryptedSeed;
            token.digits = digits;
            token.passwordTimestamp = passwordTimestamp;
            token.uploadState = uploadState;
            return token;
        }
    }
}
