/*
 * Gson fills this holder from one entry of the apps sync, and the getters return the parsed values
 * unchanged, except getAppId. Boxed fields tell an absent key (null) apart from zero or false,
 * while the int fields read 0 when their key is absent.
 */
package com.zendetra.authy.models.data;

import com.zendetra.authy.models.data.sync.AuthyToken;
import com.google.gson.annotations.SerializedName;

/**
 * One server-provisioned app as the apps sync returns it.
 */
public class AuthyTokenDataObject {
    @SerializedName("app_id") private String appId;
    @SerializedName("token_id") private int tokenId;
    /**
     * Null when the server sends no serial id, unlike tokenId, which falls back to 0.
     */
    @SerializedName("serial_id") private Long serialId;
    @SerializedName("name") private String name;
    @SerializedName("secret_seed") private String secretSeed;
    @SerializedName("version") private int version;
    /**
     * Zero when the key is missing, so it cannot be used as a code length without a check.
     */
    @SerializedName("digits") private int digits;
    @SerializedName("assets_group") private String assetsGroup;
    @SerializedName("member_since") private Long memberSince;
    @SerializedName("public_key_status") private String publicKeyStatus;
    /**
     * Three states: true, false, or null when the server leaves the key out.
     */
    @SerializedName("transactional_otp") private Boolean transactionalOtp;
    /**
     * The colour fields stay the raw strings sent by the server; nothing here parses or validates
     * them.
     */
    @SerializedName("timer_color") private String timerColor;
    @SerializedName("background_color") private String backgroundColor;
    @SerializedName("labels_color") private String labelsColor;
    @SerializedName("token_color") private String tokenColor;
    @SerializedName("labels_shadow_color") private String labelsShadowColor;
    @SerializedName("circle_color") private String circleColor;
    @SerializedName("circle_background") private String circleBackground;

    /**
     * Builds a new AppId wrapper from the stored string on every call.
     */
    public AuthyToken.AppId getAppId() {
        return new AuthyToken.AppId(appId);
    }

    public int getTokenId() {
        return tokenId;
    }

    public Long getSerialId() {
        return serialId;
    }

    public String getName() {
        return name;
    }

    public String getSecretSeed() {
        return secretSeed;
    }

    public int getVersion() {
        return version;
    }

    public int getDigits() {
        return digits;
    }

    public String getAssetsGroup() {
        return assetsGroup;
    }

    public Long getMemberSince() {
        return memberSince;
    }

    public String getPublicKeyStatus() {
        return publicKeyStatus;
    }

    public Boolean getTransactionalOtp() {
        return transactionalOtp;
    }

    public String getTimerColor() {
        return timerColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getLabelsColor() {
        return labelsColor;
    }

    public String getTokenColor() {
        return tokenColor;
    }

    public String getLabelsShadowColor() {
        return labelsShadowColor;
    }

    public String getCircleColor() {
        return circleColor;
    }

    public String getCircleBackground() {
        return circleBackground;
    }
}
