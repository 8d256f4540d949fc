/*
 * Guards the app behind a PIN or a fingerprint, tracking a short unlock window and escalating bans
 * after wrong PINs. The PIN, failure count, last failure time, ban end and fingerprint flag
 * persist in LockStorage. The locked flag and unlock time exist only in memory, so a new instance
 * starts locked. A correct PIN and a successful fingerprint event both clear the failure count and
 * open a 60-second window, which mustAskToken and isUnlocked check. A wrong PIN closes the window
 * and may move bannedUntil forward. The fingerprint helper is injected by Authy.inject at the end
 * of the constructor.
 */
package com.zendetra.authy.models;

import android.content.Context;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.models.api.NetworkHelper;
import com.zendetra.authy.models.fingerprint.FingerprintAuthenticationEvent;
import com.zendetra.authy.models.fingerprint.FingerprintAuthenticationState;
import com.zendetra.authy.models.fingerprint.FingerprintHelper;
import com.zendetra.authy.models.movingFactor.MovingFactor;
import com.zendetra.authy.util.Logger;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;

public class LockManager {
    /**
     * Length of the unlock window in seconds, counted from unlockedAt.
     */
    public static final int BLOCK_TIME_SECS = 60;

    private final int expectedPinLength;
    private final LockStorage storage;
    private boolean isLocked = true;
    /**
     * Holds epoch seconds from the system clock. The value -1 means no window is open, since now -
     * (-1) is far larger than BLOCK_TIME_SECS.
     */
    private int unlockedAt = -1;
    /**
     * Ban end in seconds on the corrected clock from MovingFactor.Corrector. It is loaded from
     * storage in the constructor, so a ban survives a new instance.
     */
    private int bannedUntil = -1;

    private final Context context;

    @Inject
    FingerprintHelper fingerprintHelper;

    /**
     * From the fourth consecutive failure on, each wrong PIN starts or extends a ban.
     */
    private static final int MINIMUM_FAILED_ATTEMPTS_TO_BE_BANNED = 4;
    private static final int MINIMUM_FAILED_ATTEMPTS_UNTIL_LOCKED = 8;   // after 8 failed attempts, the protection PIN is locked

    public LockManager(Context context, LockStorage storage, int expectedPinLength) {
        this.storage = storage;
        bannedUntil = storage.getBannedUntil();
        this.expectedPinLength = expectedPinLength;
        this.context = context;
        Authy.inject(context, this);
    }

    /**
     * Returns true, and marks the manager locked, only when a PIN exists and the unlock window has
     * lapsed or was never opened.
     */
    public boolean mustAskToken() {
        if (!this.isConfigured()) return false;
        if (this.isUnlocked()) return false;

        this.isLocked = true;
        return true;
    }

    /**
     * Storing a PIN also counts as a successful entry: failures are cleared and the window opens
     * at once.
     */
    public void setPin(String pin) {
        storage.setPin(pin);
        isLocked = false;
        storage.setFailedAttempts(0);
        updateUnlockPeriod();
    }

    public void resetPin() {
        storage.removePin();
        // Fingerprint use is switched off together with the PIN; the stored failure count is left
        // as it is.
        setFingerPrintEnabled(false);
    }

    public void updateUnlockPeriod() {
        // The window is refreshed only while unlocked, so a call from a locked state changes
        // nothing.
        if (!isLocked) {
            unlockedAt = (int) (System.currentTimeMillis() / 1000);
        }
    }

    private void updateBanPeriod(int seconds){
        // The ban runs from the recorded failure time, not from now. For example, a failure stored
        // at 1000 with 30 seconds gives bannedUntil 1030.
        bannedUntil = (int) (storage.getFailedAttemptAt() + seconds);
        storage.setBannedUntil(bannedUntil);
    }



    public int getPinLength() {
        String pin = storage.getPin();

        // Falls back to the expected length when the stored PIN is missing or empty.
        return pin != null && !pin.isEmpty() ? pin.length() : expectedPinLength;
    }

    public int getExpectedPinLength() {
        return expectedPinLength;
    }

    public boolean needsPinMigration() {
        // True when a stored PIN's length differs, e.g. a 4-digit PIN where 6 digits are expected.
        return this.isConfigured() && this.getPinLength() != this.getExpectedPinLength();
    }

    public boolean isBanned() {
        // Both conditions are needed: a leftover bannedUntil has no effect once failures drop
        // below four.
        return this.getCurrentTime()< bannedUntil && storage.getFailedAttempts() >= MINIMUM_FAILED_ATTEMPTS_TO_BE_BANNED;
    }

    public boolean isProtectionPinLockedByFailedAttempts() {
        return storage.getFailedAttempts() >= MINIMUM_FAILED_ATTEMPTS_UNTIL_LOCKED;
    }

    public boolean isProtectionPinLockedFromLackOfConnection() {
        // This can only be true once failures reach the lock threshold; NetworkHelper decides
        // whether the device is online.
        return isProtectionPinLockedByFailedAttempts() && !NetworkHelper.isOnline(context);
    }

    public boolean isConfigured() {
        return storage.containsPin();
    }

    public String remainingTimeToGetUnbanned(){
        String timeMessage = "";
        int currentTime = this.getCurrentTime();

        // Examples: 90 seconds left gives min 1 and sec 30, shown as 2 minutes; 60 gives 1 minute;
        // 45 gives 45 seconds. Partial minutes round up.
        int remainingTime = bannedUntil - currentTime;

        int min = remainingTime / 60;
        int sec = remainingTime % 60;

        if (min > 0) {
            timeMessage = context.getString(R.string.minutes, String.valueOf(sec > 0 ? min + 1 : min));
        } else {
            timeMessage = context.getString(R.string.seconds, String.valueOf(sec));
        }
        return timeMessage;
    }

    public int getFailedAttempts() {
        return storage.getFailedAttempts();
    }

    private int getCurrentTime() {
        // Uses the corrected clock, unlike the unlock window, which reads
        // System.currentTimeMillis.
        return (int)MovingFactor.Corrector.getCurrentTime(TimeUnit.SECONDS);
    }

    public boolean verifyPin(String entered) {
        String pin = storage.getPin();

        // Without a stored PIN, any entry passes.
        if (pin == null) {
            Logger.log("PIN is not configured yet. Skipping verification.");
            return true;
        }

        // During a ban the entry is rejected without being compared or counted.
        if (this.isBanned()) {
            Logger.log("User is banned. Skipping verification.");
            return false;
        }

        if (entered.equals(pin)) {
            isLocked = false;
            storage.setFailedAttempts(0);
            updateUnlockPeriod();

            return true;
        } else {
            // Closing the window makes isUnlocked false even if the manager was open.
            unlockedAt = -1;
            int failedAttempts = storage.getFailedAttempts();
            storage.setFailedAttempts(failedAttempts + 1);
            // The failure time is saved before the ban check because updateBanPeriod measures the
            // ban from it.
            storage.setFailedAttemptAt(this.getCurrentTime());
            this.updateBanPeriodIfNeeded();

            return false;
        }

    }

    /**
     * Ban lengths by failure count after the increment: 4 to 6 give 30 seconds, 7 gives 60, 8
     * gives 300, 9 gives 900, and 10 or more give 3600.
     */
    private void updateBanPeriodIfNeeded(){
        if(storage.getFailedAttempts() < MINIMUM_FAILED_ATTEMPTS_TO_BE_BANNED){
            return;
        }

        if(storage.getFailedAttempts() < 7){
            this.updateBanPeriod(30);
        } else if (storage.getFailedAttempts() < MINIMUM_FAILED_ATTEMPTS_UNTIL_LOCKED){
            this.updateBanPeriod(60);
        } else if (storage.getFailedAttempts() < 9){
            this.updateBanPeriod(300);
        } else if (storage.getFailedAttempts() < 10){
            this.updateBanPeriod(900);
        } else if (storage.getFailedAttempts() > 9){
            //remaining attempts must be banned for one hour.
            this.updateBanPeriod(3600);
        }
    }

    /**
     * Does the same bookkeeping as a correct PIN; its caller ignores the return value.
     */
    private boolean fingerPrintVerified() {
        isLocked = false;
        storage.setFailedAttempts(0);
        updateUnlockPeriod();
        return true;
    }

    public boolean isFingerPrintEnabled() {
        return storage.isFingerprintEnabled();
    }

    public void setFingerPrintEnabled(boolean enabled) {
        storage.setFingerPrintEnabled(enabled);
    }

    /**
     * Same as authenticate, but does not unlock the screen. We only want to know if it was correct.
     **/
    public Observable<FingerprintAuthenticationEvent> validateFingerprint() {
        // Returns the helper's stream untouched, so no lock state changes.
        return fingerprintHelper.authenticate();
    }

    /**
     * Tries to authenticate with fingerprint and unlocks on success.
     **/
    public Observable<FingerprintAuthenticationEvent> authenticateFingerprint() {
        // doOnNext runs for each emitted event. Only a SUCCESS state unlocks; every event still
        // reaches subscribers unchanged.
        return validateFingerprint().doOnNext(new Action1<FingerprintAuthenticationEvent>() {
            @Override
            public void call(FingerprintAuthenticationEvent fingerprintAuthenticationEvent) {
                if (fingerprintAuthenticationEvent.getState() == FingerprintAuthenticationState.SUCCESS) {
                    fingerPrintVerified();
                }
            }
        });
    }

    public void clear() {
        storage.clear();
    }

    protected boolean isUnlocked() {
        // Uses wall-clock seconds, matching how unlockedAt is stamped.
        int now = (int)(System.currentTimeMillis() / 1000);

        return !isLocked && now - unlockedAt < BLOCK_TIME_SECS;
    }

    public boolean enforceProtectionPin() {
        // Constant true in this class.
        return true;
    }

}
