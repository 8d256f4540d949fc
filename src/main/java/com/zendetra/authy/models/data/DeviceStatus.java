package com.zendetra.authy.models.data;

import com.zendetra.authy.models.MasterApp;
import com.zendetra.authy.util.LogHelper;
import com.google.gson.annotations.SerializedName;

public class DeviceStatus {

    // It is available to check if a set of devices are in this condition
    // Currently we have 3 type of devices message
    // 1. new, the user is completly new in Authy.
    //      This device should try to register.
    // 2. resetting, the user tried to add/login a new
    //      device in the past, and for a reason or other the new
    //      device is not available anymore (removed or reseted)
    //      This device should try to register using OTT or SMS.
    // 3. active, the user have a device active on the past
    //      that is still active..
    //      This device should try to register using OTT or SMS.
    public static final int NEW = 0 ;
    /**
     * These values are the ones getStatus returns. The unknown status, -1, has no constant.
     */
    public static final int RESSETING = 1 ;
    public static final int ACTIVE = 2 ;

    @SerializedName("message")
    private String message;

    @SerializedName("devices_count")
    private int deviceCount;

    /**
     * Boxed so that an absent "authy_id" stays null, which isUserIdValid relies on.
     */
    @SerializedName("authy_id")
    private Integer userId;

    @SerializedName("force_ott")
    private boolean forceOtt;

    public static DeviceStatus create(String message,
                                      int devicesCount,
                                      Integer userId) {
        DeviceStatus status = new DeviceStatus();
        status.message = message;
        status.deviceCount = devicesCount;
        status.userId = userId;
        return status;
    }

    /**
     * Matching ignores case. A null message or any other text gives -1.
     */
    public static int getStatus(String message){
        // Return
        //-1 : Unknown status
        // 0 : New
        // 1 : Reseting
        // 2 : Active
        if(message == null){
            return -1;
        }else if(message.equalsIgnoreCase("new")){
            return NEW;
        }else if(message.equalsIgnoreCase("resetting")) {
            return RESSETING;
        }else if(message.equalsIgnoreCase("active")) {
            return ACTIVE;
        }else{
            return -1;
        }

    }

    /**
     * The app must be non-null, because it is dereferenced without a check.
     */
    public static boolean isDeviceRegistered(MasterApp  app){
        return app.isConfigured();
    }

    public int getDevicesCount(){
        return deviceCount;
    }

    public int getStatus() {
        return getStatus(this.message);
    }

    public boolean isUserIdValid(){
        return userId != null;
    }

    public Integer getUserId() {
        return userId;
    }

    public boolean isOttEnforced() {
        return forceOtt;
    }

    @Override
    public String toString() {
        return LogHelper.getLogAttributes(this);
    }

    /**
     * An unknown status (-1) counts as not new.
     */
    public boolean isUserNew(){
        return getStatus() == NEW;
    }
}
