package com.zendetra.authy.models;

import android.content.Context;

import com.zendetra.authy.models.data.AuthyTokenDataObject;
import com.zendetra.authy.models.data.sync.AuthyToken;

/**
 * Builds new authy tokens from the server's sync data. A token is new (not yet seen by the user),
 * carries the server's seed and its asset data, and is not added to any collection here.
 */
public class AuthyTokensFactory {

    private final Context context;

    public AuthyTokensFactory(Context context) {
        this.context = context;
    }

    /**
     * The token id is the server's token id. The serial id (the number OneTouch sends as "app_id")
     * is the server's serial_id; without one, the numeric app id, or the token id when the app id
     * is not a number. Throws
     * AuthyToken.NullSecretException when the data carries no secret seed.
     */
    public AuthyToken create(AuthyTokenDataObject dataObject) {
        int tokenId = dataObject.getTokenId();
        return new AuthyToken.Builder()
                .setContext(context)
                .setId(Integer.toString(tokenId))
                .setSerialId(dataObject.getSerialId() != null ? dataObject.getSerialId() : serialIdOf(dataObject.getAppId(), tokenId))
                .setAppId(dataObject.getAppId())
                .setName(dataObject.getName())
                .setNew(true)
                .setVersion(dataObject.getVersion())
                .setDigits(dataObject.getDigits())
                .setSecretKey(dataObject.getSecretSeed())
                .setAssetData(dataObject)
                .setMemberSince(dataObject.getMemberSince())
                .setPublicKeyStatus(dataObject.getPublicKeyStatus())
                .setTransactionalOtp(dataObject.getTransactionalOtp())
                .build();
    }

    private static Long serialIdOf(AuthyToken.AppId appId, int tokenId) {
        try {
            return Long.parseLong(appId.getId());
        } catch (RuntimeException e) {
            return (long) tokenId;
        }
    }
}
