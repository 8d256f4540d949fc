/*
 * Runs a three-step PIN flow on one InputPinView. verifyPin receives each entered PIN and moves
 * the step forward. CURRENT is used only when a PIN is already configured; NEW records the
 * candidate and CONFIRM compares the second entry against it. The mandatory flag from the
 * launching intent decides whether the up arrow shows and what back does. Time-sync events are
 * relayed to the parent class.
 */
package com.zendetra.authy.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zendetra.authy.R;
import com.zendetra.authy.services.TimeSyncService;
import com.zendetra.authy.ui.InputPinView;
import com.squareup.otto.Subscribe;

import org.jetbrains.annotations.NotNull;

/**
 * Creates, changes or migrates the protection PIN. When a PIN is already stored it must be entered
 * first; then the new PIN (of the expected length) is entered twice and saved through LockManager.
 * On success the result is RESULT_OK and the optional follow-on intent is started.
 */
public class ChangePinActivity extends PinParentActivity {
    public static final int REQUEST_CODE = 20;
    /**
     * The follow-on intent is optional and is started only after the new PIN has been saved.
     */
    private static final String EXTRA_NEXT_INTENT = "extras.change_pin.next_intent";
    /** Forced creation and migration cannot be skipped: back goes to the home screen. */
    private static final String EXTRA_MANDATORY = "extras.change_pin.mandatory";

    private enum Step { CURRENT, NEW, CONFIRM }

    /**
     * Set in onPostCreate; it must be non-null before verifyPin runs, because switching on a null
     * enum throws NullPointerException.
     */
    private Step step;
    /**
     * The first entry of the new PIN, held until the CONFIRM step compares the second entry with
     * it.
     */
    private String newPin;

    public static Intent getChangePinIntent(Context context, Intent next) {
        return createIntent(context, next, false);
    }

    public static Intent getForcePinCreationIntent(Context context, Intent next) {
        return createIntent(context, next, true);
    }

    /**
     * Builds the same intent as forced creation. Whether CURRENT is asked first depends only on
     * lockManager.isConfigured(), not on which factory was used.
     */
    public static Intent getMigratePinIntent(Context context, Intent next) {
        return createIntent(context, next, true);
    }

    private static Intent createIntent(Context context, Intent next, boolean mandatory) {
        Intent intent = new Intent(context, ChangePinActivity.class);
        intent.putExtra(EXTRA_NEXT_INTENT, next);
        intent.putExtra(EXTRA_MANDATORY, mandatory);
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlock_app_activity);
        // The up arrow is offered only when the flow may be abandoned.
        getSupportActionBar().setDisplayHomeAsUpEnabled(!isMandatory());
    }

    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // With a stored PIN the user must prove it first; without one the flow starts directly at
        // NEW.
        setStep(lockManager.isConfigured() ? Step.CURRENT : Step.NEW);
    }

    private boolean isMandatory() {
        return getIntent().getBooleanExtra(EXTRA_MANDATORY, false);
    }

    private void setStep(Step step) {
        this.step = step;
        InputPinView pinView = getInputPinView();
        switch (step) {
            case CURRENT:
                setTitle(R.string.change_pin_title_current);
                // CURRENT uses the stored PIN's length while NEW uses the expected length, so a
                // migration can move to a different length. CONFIRM sets none and keeps NEW's
                // length.
                pinView.setPinLength(lockManager.getPinLength());
                break;
            case NEW:
                setTitle(R.string.change_pin_title_new);
                pinView.setPinLength(lockManager.getExpectedPinLength());
                break;
            case CONFIRM:
                setTitle(R.string.change_pin_title_confirm);
                break;
        }
        // Clearing on every step change keeps digits from one entry out of the next.
        pinView.clear();
    }

    @Override public boolean verifyPin(@NotNull String pin) {
        switch (step) {
            case CURRENT:
                // A wrong current PIN returns false and leaves the step at CURRENT, so the same
                // entry is asked again.
                if (!super.verifyPin(pin)) return false;
                setStep(Step.NEW);
                return true;
            case NEW:
                newPin = pin;
                // The empty message clears an error left over from an earlier mismatch.
                getInputPinView().showError("");
                setStep(Step.CONFIRM);
                return true;
            default:
                // On mismatch the user restarts at NEW, and the next entry replaces newPin. The
                // error is shown after setStep, whose clear() runs first.
                if (!pin.equals(newPin)) {
                    setStep(Step.NEW);
                    getInputPinView().showError(getString(R.string.change_pin_msg_pins_dont_match));
                    return true;
                }
                // Save, then set RESULT_OK, then open the follow-on screen before finishing, so
                // the caller gets the result and the next screen starts in order.
                lockManager.setPin(pin);
                setResult(RESULT_OK);
                Intent next = getIntent().getParcelableExtra(EXTRA_NEXT_INTENT);
                if (next != null) startActivity(next);
                finish();
                return true;
        }
    }

    /** Bans and network locks only restrict entering the current PIN. */
    @Override public boolean isDisallowedToEnterPin() {
        return step == Step.CURRENT && super.isDisallowedToEnterPin();
    }

    @Subscribe
    public void onTimeSyncSuccessful(TimeSyncService.TimeSyncSuccessful event) {
        super.onTimeSyncSuccessful();
    }

    @Subscribe
    public void onTimeSyncFailed(TimeSyncService.TimeSyncFailed event) {
        super.onTimeSyncFailed();
    }

    /**
     * The sync task runs only when a PIN is already configured.
     */
    @Override public boolean canRunSyncTask() {
        return lockManager.isConfigured();
    }

    @NotNull @Override public InputPinView getPinView() {
        // The layout must contain an InputPinView with id pin; any other view type there makes
        // this cast throw.
        return (InputPinView) findViewById(R.id.pin);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes without setResult, so the caller sees RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onBackPressed() {
        if (!isMandatory()) {
            super.onBackPressed();
            return;
        }
        // In mandatory mode back opens the home screen but does not finish this activity.
        // Returning to the app therefore lands on the PIN screen again.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
