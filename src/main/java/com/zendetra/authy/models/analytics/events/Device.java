/*
 * Gson-mapped description of the device and its app state inside an analytics event. Each field
 * declares its JSON key, and the prefix matches the Java type: s_ for strings, i_ for numbers and
 * b_ for booleans, while notification channels form a nested object. Event classes fill it piece
 * by piece, for example with a session length or a crash message. Every accessor is a plain get or
 * set except the lazy channel getter. Boxed fields stay null until set, whereas the int Play
 * services version always holds a number.
 */
package com.zendetra.authy.models.analytics.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Device {

    /**
     * Has four %s slots filled in order. For example, String.format(USER_AGENT_FORMAT, "a", "2.1",
     * "10", "arm64") gives "<a> <app_version_2.1> <os_version_10> <processor_architecture_arm64>".
     */
    public static final String USER_AGENT_FORMAT = "<%s> <app_version_%s> <os_version_%s> <processor_architecture_%s>";

    /**
     * Device-level identity keys; the separate app field maps to s_device_app.
     */
    @SerializedName("s_id")
    @Expose
    private String id;

    @SerializedName("s_device_type")
    @Expose
    private String type;

    @SerializedName("s_user_agent")
    @Expose
    private String userAgent;

    @SerializedName("s_device_app")
    @Expose
    private String app;

    /**
     * A boxed Long, so an event without a session length leaves it null; AppSessionEvent stores
     * whole seconds here.
     */
    @SerializedName("i_session_time_in_seconds")
    @Expose
    private Long sessionTime;

    @SerializedName("s_backup_enable_mode")
    @Expose
    private String backupEnableMode;

    /**
     * Crash message and stack trace are both raw strings; ErrorEvent fills only the message.
     */
    @SerializedName("s_crash_message")
    @Expose
    private String crashMessage;

    @SerializedName("s_stack_trace")
    @Expose
    private String stackTrace;

    /**
     * Serialised under a new-device-request key, even though the field is just called status.
     */
    @SerializedName("s_new_device_request_status")
    @Expose
    private String status;

    /**
     * A boxed Boolean: it stays null when never set, which is distinct from false.
     */
    @SerializedName("b_touch_id_available")
    @Expose
    private Boolean touchIdAvailable;

    @SerializedName("s_push_notification_type")
    @Expose
    private String pushNotificationType;

    @SerializedName("s_push_notification_twi_message_id")
    @Expose
    private String pushNotificationTwiMessageId;

    @SerializedName("s_registration_provider")
    @Expose
    private String registrationProvider;

    /**
     * The field name is upper-case, but the JSON key is s_os_version.
     */
    @SerializedName("s_os_version")
    @Expose
    private String OSVersion;

    @SerializedName("s_operating_system")
    @Expose
    private String operatingSystem;

    @SerializedName("s_processor_architecture")
    @Expose
    private String architecture;

    /**
     * Build and app versions go to separate keys, s_build_version and s_app_version, with no
     * parsing.
     */
    @SerializedName("s_build_version")
    @Expose
    private String buildVersion;

    @SerializedName("s_app_version")
    @Expose
    private String appVersion;

    @SerializedName("s_device_manufacturer")
    @Expose
    private String manufacturer;

    @SerializedName("s_model_name")
    @Expose
    private String modelName;

    /**
     * The anonymous id is a separate key from s_id above; both are plain strings set by the
     * caller.
     */
    @SerializedName("s_anonymous_id")
    @Expose
    private String deviceAnonymousId;

    @SerializedName("b_multidevice")
    @Expose
    private Boolean multidevice;

    /**
     * Boxed counts distinguish never set (null) from a real count of zero.
     */
    @SerializedName("i_number_of_visible_accounts")
    @Expose
    private Integer numberOfVisibleAccounts;

    @SerializedName("i_number_of_authenticator_accounts")
    @Expose
    private Integer numberOfAuthenticatorAccounts;

    @SerializedName("b_backups_enabled")
    @Expose
    private Boolean backupsEnabled;

    /**
     * Filled by AccountEvent.setCorruptedAccountError only for non-empty text.
     */
    @SerializedName("s_corrupted_account_error")
    @Expose
    private String corruptedAccountError;

    /**
     * A primitive int, so unlike the boxed fields it can never be null and reads 0 until set.
     */
    @SerializedName("i_google_play_services_version")
    @Expose
    private int googlePlayServicesVersion;

    @SerializedName("s_cellphone_entered_method")
    @Expose
    private String cellphoneEnteredMethod;

    @SerializedName("s_email_entered_method")
    @Expose
    private String emailEnteredMethod;

    /**
     * A nested object, not a scalar; its key has no type prefix.
     */
    @SerializedName("notification_channels")
    @Expose
    private NotificationChannels notificationChannels;

    @SerializedName("s_link_type")
    @Expose
    private String linkType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setSessionTime(long seconds) {
        this.sessionTime = seconds;
    }

    /**
     * Unboxes sessionTime, so calling this before setSessionTime throws NullPointerException.
     */
    public long getSessionTime() {
        return sessionTime;
    }

    /**
     * Receives BackupMode names such as "settings" or "reminder" from BackupEvent.
     */
    public void setBackupEnableMode(String mode) {
        this.backupEnableMode = mode;
    }

    public String getBackupEnableMode() {
        return backupEnableMode;
    }

    /**
     * ErrorEvent passes its message here unchanged.
     */
    public void setCrashMessage(String message) {
        this.crashMessage = message;
    }

    public String getCrashMessage() {
        return crashMessage;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setTouchIdAvailable(Boolean touchId) {
        this.touchIdAvailable = touchId;
    }

    public Boolean getTouchIdAvailable() {
        return touchIdAvailable;
    }

    public void setPushNotificationType(String pushNotificationType) {
        this.pushNotificationType = pushNotificationType;
    }

    public String getPushNotificationType() {
        return pushNotificationType;
    }

    public String getPushNotificationTwiMessageId() {
        return pushNotificationTwiMessageId;
    }

    public void setPushNotificationTwiMessageId(String pushNotificationTwiMessageId) {
        this.pushNotificationTwiMessageId = pushNotificationTwiMessageId;
    }

    public void setRegistrationProvider(String registrationProvider) {
        this.registrationProvider = registrationProvider;
    }

    public String getRegistrationProvider() {
        return registrationProvider;
    }

    /**
     * OS version and operating system are separate keys; nothing links or checks them against each
     * other.
     */
    public void setOSVersion(String os) {
        this.OSVersion = os;
    }

    public String getOSVersion() {
        return OSVersion;
    }

    public void setArchitecture(String architecture) {
        this.architecture = architecture;
    }

    public String getArchitecture() {
        return architecture;
    }

    public void setOperatingSystem(String os) {
        this.operatingSystem = os;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public void setAppVersion(String version) {
        this.appVersion = version;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setBuildVersion(String version) {
        this.buildVersion = version;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setModelName(String model) {
        this.modelName = model;
    }

    public String getModelName() {
        return modelName;
    }

    public void setDeviceAnonymousId(String id) {
        this.deviceAnonymousId = id;
    }

    public String getDeviceAnonymousId() {
        return deviceAnonymousId;
    }

    public void setMultidevice(Boolean multidevice) {
        this.multidevice = multidevice;
    }

    public Boolean getMultidevice() {
        return multidevice;
    }

    public void setNumberOfVisibleAccounts(Integer number) {
        this.numberOfVisibleAccounts = number;
    }

    public Integer getNumberOfVisibleAccounts() {
        return numberOfVisibleAccounts;
    }

    public void setNumberOfAuthenticatorAccounts(Integer number) {
        this.numberOfAuthenticatorAccounts = number;
    }

    public Integer getNumberOfAuthenticatorAccounts() {
        return numberOfAuthenticatorAccounts;
    }

    /**
     * Takes a primitive, so once set, the field cannot be cleared back to null through this
     * setter.
     */
    public void setBackupsEnabled(boolean backupsEnabled) {
        this.backupsEnabled = backupsEnabled;
    }

    /**
     * The same unboxing rule applies: call this only after setBackupsEnabled, or a
     * NullPointerException is thrown.
     */
    public boolean getBackupsEnabled() {
        return backupsEnabled;
    }

    public void setCorruptedAccountError(String corruptedAccountError) {
        this.corruptedAccountError = corruptedAccountError;
    }

    public String getCorruptedAccountError() {
        return corruptedAccountError;
    }

    public int getGooglePlayServicesVersion() {
        return googlePlayServicesVersion;
    }

    /**
     * Zero cannot be told apart from an unset version here.
     */
    public void setGooglePlayServicesVersion(int googlePlayServicesVersion) {
        this.googlePlayServicesVersion = googlePlayServicesVersion;
    }

    public String getCellphoneEnteredMethod() {
        return cellphoneEnteredMethod;
    }

    public void setCellphoneEnteredMethod(String cellphoneEnteredMethod) {
        this.cellphoneEnteredMethod = cellphoneEnteredMethod;
    }

    public String getEmailEnteredMethod() {
        return emailEnteredMethod;
    }

    public void setEmailEnteredMethod(String emailEnteredMethod) {
        this.emailEnteredMethod = emailEnteredMethod;
    }

    /**
     * Creates an empty NotificationChannels on first access, so callers can set channel details
     * without a null check. After setNotificationChannels(null), the next call makes a fresh one.
     */
    public NotificationChannels getNotificationChannels() {
        if (notificationChannels == null) {
            notificationChannels = new NotificationChannels();
        }
        return notificationChannels;
    }

    public void setNotificationChannels(NotificationChannels notificationChannels) {
        this.notificationChannels = notificationChannels;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        // Stored as given; no check limits which link types are accepted.
        this.linkType = linkType;
    }
}
