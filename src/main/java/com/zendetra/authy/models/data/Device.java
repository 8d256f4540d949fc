/*
 * Describes one device registered to an account, as Gson reads it from JSON, and is Serializable
 * so it can also be passed or stored as a Java object. The raw device_type string is mapped to a
 * DeviceType constant on read, and each constant pairs a display name with a drawable resource.
 * Sync state is tracked by lastSyncDate: its absence marks a first load, though the getter hides
 * that by substituting the current time.
 */
package com.zendetra.authy.models.data;

import com.zendetra.authy.R;
import com.zendetra.authy.util.LogHelper;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

public class Device implements Serializable {
    /**
     * Kept fixed so that previously serialized Device objects still deserialize after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = -702323006491158262L;
    private static final int defaultIconResource = R.drawable.android_device;

    @SerializedName("name")
    protected String name;
    @SerializedName("city")
    protected String city;
    @SerializedName("country")
    protected String country;
    @SerializedName("region")
    protected String region;
    @SerializedName("device_type")
    protected String deviceType;
    @SerializedName("ip")
    protected String ipAddress;
    @SerializedName("last_sync_at")
    protected Date lastSyncDate;
    @SerializedName("needs_health_check")
    @LogHelper.DontLogThis
    protected boolean needsHealthCheck;
    @SerializedName("master_token_id")
    @LogHelper.DontLogThis
    protected int id;

    /**
     * Use this rather than getLastSyncDate to detect a missing sync date, because that getter
     * never returns null.
     */
    public boolean isFirstLoad() {
        return lastSyncDate == null;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }

    /**
     * A null deviceType makes fromString throw on toLowerCase, and this catch turns that into
     * unknown.
     */
    public DeviceType getDeviceType() {
        try {
            return DeviceType.fromString(deviceType);
        } catch (Exception e) {
            return DeviceType.unknown;
        }
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public Date getLastSyncDate() {
        // Fall back to the current date when no sync date is known
        return lastSyncDate != null ? lastSyncDate : new Date();
    }

    public boolean isNeedsHealthCheck() {
        return needsHealthCheck;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setLastSyncDate(Date lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public void setNeedsHealthCheck(boolean needsHealthCheck) {
        this.needsHealthCheck = needsHealthCheck;
    }

    public void setId(int id) {
        this.id = id;
    }

    public enum DeviceType {
        unknown("Unknown", R.drawable.devices_icon_blue),
        android("Android Smartphone", R.drawable.android_device),
        android_tablet("Android Tablet", R.drawable.android_tablet_device),
        blackberry("Blackberry", R.drawable.blackberry_icon),
        iphone("iPhone", R.drawable.iphone_device),
        ipod("iPod", R.drawable.iphone_device),
        ipad("iPad", R.drawable.ipad_device),
        sms("SMS", R.drawable.devices_icon),
        authychrome("Desktop", R.drawable.desktop_icon),
        /**
         * Both spellings share the same label and icon. fromString only lowercases and strips
         * spaces, so an input of "authy_chrome" reaches this constant and "Authy Chrome" reaches
         * the one above.
         */
        authy_chrome("Desktop", R.drawable.desktop_icon)
        ;

        private final String name;
        private final int drawable;

        DeviceType(String name, int drawable) {
            this.name = name;
            this.drawable = drawable;
        }

        public String getName() {
            return name;
        }

        public int getDrawable() {
            return drawable;
        }

        /**
         * Lowercases and removes spaces before matching constant names, so "Authy Chrome" becomes
         * "authychrome" and matches. Any string with no matching constant makes valueOf throw,
         * which returns unknown.
         */
        public static DeviceType fromString(String str) {
            String deviceTypeStr = str.toLowerCase(Locale.US).replace(" ", "");
            try {
                return valueOf(deviceTypeStr);
            } catch (Exception e) {
                return unknown;
            }
        }
    }

    @Override
    public String toString() {
        return LogHelper.getLogAttributes(this);
    }

    /**
     * Both icon getters return the same fixed android_device drawable whatever the device's
     * DeviceType is. The per-type icon is available from getDeviceType().getDrawable().
     */
    public int getDefaultIconResource() {
        return defaultIconResource;
    }

    public int getIconResource() {
        return defaultIconResource;
    }
}
