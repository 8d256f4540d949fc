/*
 * Holds the display settings for one authenticator account as strings that Gson reads from JSON
 * under the snake_case keys in each SerializedName. Setters store values exactly as given. Every
 * getter except getCopyIcon turns both a missing value and the literal string "default" into null,
 * so callers see a single null case for either.
 */
package com.zendetra.authy.models.data;

import com.google.gson.annotations.SerializedName;

public class AuthenticatorAssetAccount {
    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("issuer")
    private String issuer;

    @SerializedName("pattern")
    private String pattern;

    @SerializedName("timer")
    private String timer;

    @SerializedName("background")
    private String background;

    @SerializedName("labels")
    private String labels;

    @SerializedName("labels_shadow")
    private String labelsShadow;

    @SerializedName("token")
    private String token;

    @SerializedName("circle_color")
    private String circleColor;

    @SerializedName("circle_background")
    private String circleBackground;

    /**
     * Unlike the other fields, "default" is not filtered for this one; see getCopyIcon.
     */
    @SerializedName("copy_icon")
    private String copyIcon;

    /**
     * The same rule applies to each filtered getter: a stored "default" or null both read back as
     * null, so setName("default") followed by getName() yields null, not the string.
     */
    public String getName() {
        return (name == null || name.equals("default")) ? null : name;
    }

    public String getType() {
        return (type == null || type.equals("default")) ? null : type;
    }

    public String getIssuer() {
        return (issuer == null || issuer.equals("default")) ? null : issuer;
    }

    public String getPattern() {
        return (pattern == null || pattern.equals("default")) ? null : pattern;
    }

    public String getTimer() {
        return (timer == null || timer.equals("default")) ? null : timer;
    }

    public String getBackground() {
        return (background == null || background.equals("default")) ? null : background;
    }

    public String getLabels() {
        return (labels == null || labels.equals("default")) ? null : labels;
    }

    public String getLabelsShadow() {
        return (labelsShadow == null || labelsShadow.equals("default")) ? null : labelsShadow;
    }

    public String getToken() {
        return (token == null || token.equals("default")) ? null : token;
    }

    public String getCircleColor() {
        return (circleColor == null || circleColor.equals("default")) ? null : circleColor;
    }

    public String getCircleBackground() {
        return (circleBackground == null || circleBackground.equals("default")) ? null : circleBackground;
    }

    /**
     * Returns an empty string instead of null when unset and passes "default" through unchanged,
     * so callers can use the result without a null check.
     */
    public String getCopyIcon() {
        return (copyIcon == null) ? "" : copyIcon;
    }

    /**
     * Setters do no filtering, because the "default" check happens only on read, so the raw value,
     * including null, is what the field keeps and what Gson would write back out.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setLabelsShadow(String labelsShadow) {
        this.labelsShadow = labelsShadow;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCircleColor(String circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleBackground(String circleBackground) {
        this.circleBackground = circleBackground;
    }

    public void setCopyIcon(String copyIcon) {
        this.copyIcon = copyIcon;
    }
}
