/*
 * Records a moment in Unix seconds together with an expired flag, both serialized under fixed JSON
 * names. New instances start not expired, and setExpired changes the flag.
 */
package com.zendetra.authy.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PasswordTimeStamp {
    @SerializedName("timestamp")
    private Long timestamp;

    @SerializedName("expired")
    private boolean expired;

    public PasswordTimeStamp(){
        //default time stamp is now.
        this.timestamp = new Date().getTime() / 1000;
        this.expired = false;
    }

    public PasswordTimeStamp(long unixTime){
        // Zero is accepted; only negative values are rejected.
        if(unixTime<0){
            throw new IllegalArgumentException("timestamp cannot be negative");
        }
        this.timestamp = unixTime;
        this.expired = false;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // Produces, for example, "[ timestamp = 100, expired = false ]".
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(" timestamp = ");
        builder.append(timestamp);
        builder.append(", expired = ");
        builder.append(expired);
        builder.append(" ");
        builder.append("]");
        return builder.toString();
    }
}
