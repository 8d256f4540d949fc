/*
 * Models the JSON reply that lists a user's authenticator tokens. Gson fills the list of token
 * records from "authenticator_tokens" and the list of deleted IDs from "deleted". Each record
 * carries an encrypted seed with its salt rather than a readable secret. Both lists stay null when
 * their key is absent from the JSON, so callers must check before iterating. The static create
 * factories build the same objects directly, and both toString methods hand the object to
 * LogHelper.getLogAttributes for log output.
 */
package com.zendetra.authy.models.data;

import com.zendetra.authy.util.LogHelper;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthenticatorTokensResponse {

    @SerializedName("authenticator_tokens")
    private List<AuthenticatorDataObject> apps;
    @SerializedName("deleted")
    private List<String> deleted;
    /**
     * Read only by Gson, create and toString, since this field has no getter.
     */
    @SerializedName("message")
    private String message;
    
    public List<AuthenticatorDataObject> getApps() {
        return apps;
    }

    public List<String> getDeleted() {
        return deleted;
    }

    @Override
    public String toString() {
        return LogHelper.getLogAttributes(this);
    }

    public static class AuthenticatorDataObject {
        @SerializedName("name")
        private String name;

        @SerializedName("original_name")
        private String originalName;

        @SerializedName("unique_id")
        private String uniqueId;

        @SerializedName("account_type")
        private String accountType;

        @SerializedName("encrypted_seed")
        private String encryptedSeed;

        @SerializedName("salt")
        private String salt;

        /**
         * Boxed so that a missing timestamp stays null and can be told apart from zero.
         */
        @SerializedName("password_timestamp")
        private Long passwordTimestamp;

        /**
         * A primitive int, so a JSON reply without "digits" leaves it at 0, which getDigits turns
         * into 6.
         */
        @SerializedName("digits")
        private int digits;

        public String getUniqueId() {
            return uniqueId;
        }

        public String getName() {
            return name;
        }

        public String getAccountType() {
            return accountType;
        }

        public String getEncryptedSeed() {
            return encryptedSeed;
        }

        public String getSalt() {
            return salt;
        }

        public Long getPasswordTimestamp() {
            return passwordTimestamp;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public void setEncryptedSeed(String encryptedSeed) {
            this.encryptedSeed = encryptedSeed;
        }

        public void setSalt(String salt) {
            this.salt = salt;
        }

        public void setPasswordTimestamp(Long passwordTimestamp) {
            this.passwordTimestamp = passwordTimestamp;
        }

        public void setDigits(int digits) {
            this.digits = digits;
        }

        public void setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
        }

        /**
         * A stored 0 or -1 reads as 6, while 8 reads as 8. The raw value is kept, so a later
         * setDigits(0) is still reported as 6.
         */
        public int getDigits() {
            // Fall back to 6 digits when no valid number of digits was received
            return digits < 1 ? 6 : digits;
        }

        /**
         * originalName has no setter, so outside of Gson, create is the only way to set it.
         */
        public String getOriginalName() {
            return originalName;
        }

        @Override
        public String toString() {
            return LogHelper.getLogAttributes(this);
        }

        /**
         * Arguments are taken by position in an order that differs from the field order, with
         * originalName third. digits is stored raw, so the 6-digit fallback still applies when it
         * is below 1.
         */
        public static AuthenticatorDataObject create(String uniqueId,
                                                     String name,
                                                     String originalName,
                                                     String accountType,
                                                     String encryptedSeed,
                                                     String salt,
                                                     Long passwordTimestamp,
                                                     int digits) {
            AuthenticatorDataObject item = new AuthenticatorDataObject();
            item.uniqueId = uniqueId;
            item.name = name;
            item.accountType = accountType;
            item.encryptedSeed = encryptedSeed;
            item.salt = salt;
            item.passwordTimestamp = passwordTimestamp;
            item.digits = digits;
            item.originalName = originalName;
            return item;
        }
    }

    public static AuthenticatorTokensResponse create(String message,
                                                     List<AuthenticatorDataObject> apps,
                                                     List<String> deleted) {
        AuthenticatorTokensResponse response = new AuthenticatorTokensResponse();
        response.apps = apps;
        response.message = message;
        response.deleted = deleted;
        return response;
    }
}
