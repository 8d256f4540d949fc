package com.zendetra.authy.models;

import com.zendetra.authy.storage.KeyStore;
import com.zendetra.authy.util.Logger;

/**
 * Legacy store: values go into KeyStore under keys built from the suffix. AuthyData2 moves them
 * into encrypted storage and then removes them here.
 */
@Deprecated
public class AuthyData implements AuthyDataProvider {

    /**
     * -1 marks an ID that was never stored.
     */
    public static final int UNSET_ID = -1;

    /**
     * Suffix used for the encrypted data entries.
     */
    protected String keychainSuffix;

    public AuthyData() {
        keychainSuffix = "AuthyAppData";
    }

    public AuthyData(String suffix) {
        keychainSuffix = suffix;
    }

    /** Sets the Authy application registration ID
     */
    public void setId(int id) { KeyStore.getInstance().securePut(getKeychainIdKey(), "" + id ); }

    /* Returns the Authy application registration ID */
    @Override
    public int getId() {
        // A non-numeric stored value makes Integer.parseInt throw NumberFormatException. isValid
        // catches it and reports false.
        String userId = KeyStore.getInstance().secureGet(getKeychainIdKey());
        if(userId==null || userId=="null")return UNSET_ID;
        else return Integer.parseInt(userId);
    }

    /** Sets the account's secret key.
     */
    public void setSecretKey(String key) { KeyStore.getInstance().securePut(getKeychainSecretKey(), key ); }

    /**  Returns the account's secret key.
     */
    @Override
    public String getSecretKey() {
        String key = KeyStore.getInstance().secureGet(getKeychainSecretKey());
        if(key==null || key=="") return  "";
        else return key;
    }

    /**
     * Gets the keychain ID entry key.
     * @return the keychain ID key.
     */
    private String getKeychainIdKey() { return keychainSuffix + "Id"; }

    /**
     * Gets the keychain secret key.
     * @return the keychain secret key.
     */
    protected String getKeychainSecretKey() { return keychainSuffix + "Secret"; }

    /**
     * Removes the entries from the secured Key-Value store.
     */
    protected void resetData() {
        // Removes both entries and does not report whether they existed.
        KeyStore.getInstance().remove(getKeychainIdKey());
        KeyStore.getInstance().remove( getKeychainSecretKey() );
    }

    /**
     * Indicates if the data in this class is valid.
     * @return flag indicating if the object is properly setup.
     */
    @Override
    public boolean isValid() {
        // Any exception from storage or parsing gives false instead of propagating, so an
        // unreadable entry counts as no data.
        try {
            if (getId() == UNSET_ID) {
                Logger.log("The secret key for %s is wrong because the id is not set.", keychainSuffix);
                return false;
            }
            String secretKey = getSecretKey();
            if (secretKey==null || secretKey.equals("")) {
                Logger.log("The secret key for %s is wrong because the secretKey is empty.", keychainSuffix);
                return false;
            }
            return true;
        } catch(Exception e) {
            Logger.log("Exception when getting the secret key: %s", e.getMessage());
            e.printStackTrace();
            return false;
        }
    }
}
