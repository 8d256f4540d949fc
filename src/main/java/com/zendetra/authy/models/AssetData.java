/*
 * Holds an app's display assets: color strings and a token label that Gson maps by the annotated
 * JSON names, plus bitmaps kept out of serialization. Each color getter falls back to a fixed hex
 * value when its field is null. The Int getters convert those strings to packed color ints through
 * Color.parseColor, and the image getters decode a bundled drawable whenever no bitmap has been
 * set.
 */
package com.zendetra.authy.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.zendetra.authy.R;
import com.google.gson.annotations.SerializedName;

public class AssetData {

    @SerializedName("assets_group")
    String assetsGroup;

    @SerializedName("timer_color")
    String timerColor = "#FC0D1B";

    @SerializedName("background_color")
    String backgroundColor = "#FFFFFF";

    @SerializedName("labels_color")
    String labelsColor = "#B2B2B2";

    @SerializedName("token_color")
    String tokenColor = "#000000";

    @SerializedName("labels_shadow_color")
    String labelShadowColor = "#FFFFFF";

    @SerializedName("circle_color")
    String circleColor = "#C2C2C2";

    @SerializedName("circle_background")
    String circleBackground = "#F9F9F9";

    @SerializedName("token_label")
    String tokenLabel = "unknown";

    /**
     * Gson skips transient fields, so after deserialization these are null and the getters decode
     * default drawables.
     */
    transient Bitmap copyIcon;
    transient Bitmap logoImage;
    transient Bitmap menuImage;

    public Bitmap getCopyIcon(Context context) {
        // Nothing is cached: each call made while copyIcon is unset decodes the drawable again and
        // does not store the result.
        if (copyIcon == null) {
            return getBitmap(context, R.drawable.copy_icon);
        } else {
            return copyIcon;
        }
    }

    public Bitmap getLogoImage(Context context) {
        if (logoImage == null) {
            return getBitmap(context, R.drawable.authenticator_logo);
        } else {
            return logoImage;
        }
    }

    public Bitmap getMenuImageV2(Context context) {
        if (logoImage == null) {
            return getBitmap(context, R.drawable.authenticator_sidebar);
        } else {
            return logoImage;
        }
    }

    public Bitmap getMenuImage(Context context) {
        if (menuImage == null) {
            return getBitmap(context, R.drawable.authenticator_sidebar);
        } else {
            return menuImage;
        }
    }

    public String getTokenLabel() {
        // Gson can set a field to null when the JSON holds an explicit null, so each getter
        // substitutes a fixed value instead of returning null.
        return tokenLabel == null ? "unknown" : tokenLabel;
    }

    public String getTimerColor() {
        return timerColor == null ? "#FC0D1B" : timerColor;
    }

    public String getBackgroundColor() {
        return backgroundColor == null ? "#FFFFFF" : backgroundColor;
    }

    public String getLabelsColor() {
        return labelsColor == null ? "#a8a8a8" : labelsColor;
    }

    public String getLabelShadowColor() {
        return labelShadowColor == null ? "#FFFFFF" : labelShadowColor;
    }

    public String getTokenColor() {
        return tokenColor == null ? "#000000" : tokenColor;
    }

    public String getAssetsGroup() {
        return assetsGroup;
    }

    public String getCircleColor() {
        return circleColor == null ? "#C2C2C2" : circleColor;
    }

    public String getCircleBackground() {
        return circleBackground == null ? "#F9F9F9" : circleBackground;
    }

    /**
     * Color.parseColor throws IllegalArgumentException when the text is not a recognized color,
     * such as a malformed hex string read from JSON.
     */
    public int getBackgroundColorInt() {
        return Color.parseColor(getBackgroundColor());
    }

    public int getTokenColorInt() {
        return Color.parseColor(getTokenColor());
    }

    public int getLabelsColorInt() {
        return Color.parseColor(getLabelsColor());
    }

    public int getTimerColorInt() {
        return Color.parseColor(getTimerColor());
    }

    public Bitmap getBitmap(Context context, int resourceId) {
        // Each call decodes a new Bitmap from the given resource id using the context's resources.
        return BitmapFactory.decodeResource(context.getResources(), resourceId);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "assetsGroup='" + assetsGroup + '\'' +
                ", timerColor='" + timerColor + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", labelsColor='" + labelsColor + '\'' +
                ", tokenColor='" + tokenColor + '\'' +
                ", labelShadowColor='" + labelShadowColor + '\'' +
                ", circleColor='" + circleColor + '\'' +
                ", circleBackground='" + circleBackground + '\'' +
                ", copyIcon=" + copyIcon +
                ", logoImage=" + logoImage +
                ", menuImage=" + menuImage +
                '}';
    }
}
