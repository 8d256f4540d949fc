package com.zendetra.authy.models.otp.time;

/**
 * Maps a time in seconds since the Unix epoch to the RFC 6238 step counter: the number of whole
 * steps of stepSize seconds since the epoch.
 */
public class TotpCounter {

    private final long timeStep;

    public TotpCounter(int timeStep) {
        if (timeStep < 1) {
            throw new IllegalArgumentException("Time step must be positive: " + timeStep);
        }
        this.timeStep = timeStep;
    }

    public long getValueAtTime(long time) {
        // Floor division, so times before the epoch give negative counters without rounding up.
        return Math.floorDiv(time, timeStep);
    }
}
