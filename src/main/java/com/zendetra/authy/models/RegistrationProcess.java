/*
 * Runs device registration as a step machine. Each request method sets currentStep and calls the
 * registration API, the verification manager or a polling task. Its callback then moves
 * currentStep and calls notifyChanges, and observers re-read the step through the is… getters.
 * RegistrationState holds the data that outlives the process (uuid, signature, user id, device
 * count, messages); it is loaded in the constructor and written back only by save and reset.
 * Failures pass through the inner Callback to Handler.onError unless a method overrides onFail,
 * and rate limiting and verification error codes are routed through isRequestRateLimited and
 * handleException.
 */
package com.zendetra.authy.models;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.analytics.AnalyticsControllerImpl;
import com.zendetra.authy.models.analytics.events.ErrorEvent;
import com.zendetra.authy.models.analytics.events.EventFactory;
import com.zendetra.authy.models.analytics.events.EventType;
import com.zendetra.authy.models.analytics.events.RegistrationEvent;
import com.zendetra.authy.models.api.apis.RegistrationApi;
import com.zendetra.authy.models.api.apis.RegistrationApi.PinType;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;
import com.zendetra.authy.models.data.AuthyId;
import com.zendetra.authy.models.data.DeviceStatus;
import com.zendetra.authy.models.data.PhoneFormatResponse;
import com.zendetra.authy.models.data.RegisterNewDeviceResponse;
import com.zendetra.authy.models.data.ServerMessage;
import com.zendetra.authy.models.exceptions.ExceptionHelper;
import com.zendetra.authy.models.exceptions.HasErrorMessage;
import com.zendetra.authy.models.exceptions.PhoneFormattingException;
import com.zendetra.authy.models.exceptions.ServerErrorException;
import com.zendetra.authy.models.tasks.RegisterDeviceTask;
import com.zendetra.authy.models.tasks.registration.MultiDevicePollingTask;
import com.zendetra.authy.models.tasks.registration.PhoneCallPollingTask;
import com.zendetra.authy.models.tasks.registration.PollingTask;
import com.zendetra.authy.models.verification.VerificationManager;
import com.zendetra.authy.storage.JsonSerializerStorage;
import com.zendetra.authy.util.CryptoHelper;
import com.zendetra.authy.util.DeviceHelper;
import com.zendetra.commonandroid.external.TwilioException;
import com.zendetra.commonandroid.internal.crypto.storage.ConcreteKeyPairManager;
import com.twilio.verification.external.VerificationException;
import com.twilio.verification.external.VerificationStatus;

import java.security.GeneralSecurityException;
import java.util.Observable;

import javax.inject.Inject;

import retrofit.RetrofitError;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Extends java.util.Observable, so observers hear of a change only after setChanged, which is why
 * notifyChanges pairs it with notifyObservers.
 */
public class RegistrationProcess extends Observable {

	/**
	 * getPinLength returns CALL_VERIFICATION_PIN_LENGTH (4) while waiting for or ready for a phone
	 * call, and SMS_VERIFICATION_PIN_LENGTH (6) in every other step.
	 */
	public static final int SMS_VERIFICATION_PIN_LENGTH = 6;
	public static final int CALL_VERIFICATION_PIN_LENGTH = 4;

	/**
	 * These fields are filled by Authy.inject through the generated adapter, and they are
	 * package-private so that the adapter can assign them.
	 */
	@Inject UserIdProvider userIdStorage;
	@Inject JsonSerializerStorage<RegistrationState> registrationStateStorage;
	@Inject VerificationManager verificationManager;
	@Inject LockManager lockManager;
	@Inject RegistrationApi registrationApi;

	/**
	 * Holds the latest multi-device or phone-call poller and is replaced each time one starts. It
	 * is null until then, and cancelTasks stops it.
	 */
	private PollingTask pollingTask;
	private CurrentStep currentStep;
	private final Handler handler;
	private final Context context;
	private final AnalyticsController analyticsController;

	/**
	 * Keeps at most one live verification-status subscription, because subscribeToStatusUpdates
	 * clears older ones before adding the new one.
	 */
	private CompositeSubscription verificationStatusSubscriptions;

	protected RegistrationState registrationState;

	/**
	 * Uses the analytics controller that AnalyticsControllerImpl.get returns for this context.
	 */
	public RegistrationProcess(Context context, Handler handler) {
		this(context, handler, AnalyticsControllerImpl.get(context));
	}

	public RegistrationProcess(Context context, Handler handler, AnalyticsController analyticsController) {
		// Injection must come first, because the lines below read registrationStateStorage, which
		// stays null until Authy.inject fills it.
		Authy.inject(context, this);
		this.context = context;

		currentStep = CurrentStep.initRegistration;

		// Resumes a stored registration when there is one, keeping its signature and uuid.
		// Otherwise a fresh state gets a random signature and the device id as its uuid; that
		// state is not persisted until save or reset runs.
		registrationState = registrationStateStorage.load();

		if (registrationState == null) {
			registrationState = new RegistrationState();
			registrationState.setSignature(generateSignature());
			registrationState.setUuid(DeviceHelper.getDeviceId(context));
		}

		this.handler = handler;
		this.analyticsController = analyticsController;
		verificationStatusSubscriptions = new CompositeSubscription();
	}

	/**
	 * Asks the server about this device and phone number. On success it copies the new-user flag,
	 * device count and OTT enforcement into the state and moves to selectRegistrationMethod;
	 * failures reach Handler.onError through Callback.
	 */
	public void getDeviceStatus(String countryCode, String cellPhone) {
		registrationApi.getDeviceStatus(registrationState.getUuid(), cellPhone, countryCode, new Callback<DeviceStatus>() {
			@Override public void onSuccess(DeviceStatus result) {
				registrationState.setNew(result.isUserNew());
				registrationState.setNumDevices(result.getDevicesCount());
				registrationState.setForceOtt(result.isOttEnforced());

				// Only an existing user has a server user id. It is stored as text, so an id of
				// 12345 becomes "12345".
				if (!registrationState.isNew()) {
					registrationState.setUserId("" + result.getUserId());
				}
				currentStep = CurrentStep.selectRegistrationMethod;
				notifyChanges();
			}
		});
	}

	public void formatPhoneNumber(final String cellPhone) {
		registrationApi.getFormattedPhoneNumber(cellPhone, new Callback<PhoneFormatResponse>() {
			@Override public void onSuccess(PhoneFormatResponse result) {
				// The result must be both successful and valid. If either flag fails, the server
				// message is reported as a PhoneFormattingException.
				if (result.isSuccessfull() && result.isValid()) {
					handler.onPhoneFormattingCompleted(result.getCountryCode(), result.getCellphone());
				} else {
					// super here is Callback, so this goes straight to Handler.onError and skips
					// the wrapping done in the override below.
					super.onFail(new PhoneFormattingException(result.getMessage()));
				}
			}

			@Override public void onFail(Throwable e) {
				// Uses a PhoneFormattingException carrying the failure's message when that message
				// is non-empty, and keeps the original throwable when it is null or empty.
				// ExceptionHelper.create builds what is passed on.
				Throwable ex = ExceptionHelper.create(!TextUtils.isEmpty(e.getMessage())
						? new PhoneFormattingException(e.getMessage())
						: e);
				super.onFail(ex);
			}
		});
	}

	/**
	 * Records SMS for PinType.sms and CALL for any other pin type, then starts verification and
	 * listens to its status stream.
	 */
	public void subscribeToUpdates(String verificationTarget, PinType pinType) {
		registrationState.setVerificationMethod(pinType == PinType.sms
				? RegistrationEvent.VerificationMethod.SMS
				: RegistrationEvent.VerificationMethod.CALL);

		rx.Observable<VerificationStatus> observaleVerification = verificationManager.startRegistration(context, verificationTarget, pinType);
		subscribeToStatusUpdates(observaleVerification);
	}

	public void validatePin(String pin) {
		verificationManager.checkPin(pin);
	}

	/**
	 * Receives either a pin (from the polling paths) or a verification token (from the status
	 * stream), with the other argument null. On success it moves to setProtectionPin when
	 * LockManager enforces one, otherwise to finished, and saves the user id.
	 */
	public void completeRegistration(String pin, String shaToken) {
		RegisterDeviceTask registerDeviceTask = new RegisterDeviceTask(registrationApi, registrationState.getUuid(), registrationState.getUserId(), pin, shaToken, new Callback<Void>() {
			@Override public void onSuccess(Void result) {
				currentStep = lockManager.enforceProtectionPin() ? CurrentStep.setProtectionPin : CurrentStep.finished;
				// Requires a numeric user id in the state; Integer.parseInt throws
				// NumberFormatException for anything else.
				userIdStorage.saveId(Integer.parseInt(registrationState.getUserId()));
				notifyChanges();
			}

			// Every failure here is shown to the user as an incorrect pin rather than going
			// through onError.
			@Override public void onFail(Throwable fail) {
				handler.onIncorrectPin();
			}

		});
		registerDeviceTask.execute();
	}

	public CurrentStep getCurrentStep() {
		return currentStep;
	}

	public void setCurrentStep(CurrentStep currentStep) {
		this.currentStep = currentStep;
	}

	public RegistrationState getRegistrationState() {
		return registrationState;
	}

	public void setRegistrationState(RegistrationState registrationState) {
		this.registrationState = registrationState;
	}

	/**
	 * Asks the user's other devices to approve this one and polls for the answer with the stored
	 * user id and signature.
	 */
	public void requestMultiDevice() {
		currentStep = CurrentStep.multiDevice;
		registrationState.setVerificationMethod(RegistrationEvent.VerificationMethod.DEVICE);
		notifyChanges();

		pollingTask = new MultiDevicePollingTask(registrationState.getUserId(), registrationState.getSignature(), new Callback<StatusResponse>() {
			@Override public void onSuccess(StatusResponse result) {
				// If accepted, registration completes with the pin from the response. If rejected,
				// the step moves to multiDeviceRejected.
				if (result.isAccepted()) {
					completeRegistration(result.getRegistrationPin(), null);
					notifyObservers();
				} else {
					currentStep = CurrentStep.multiDeviceRejected;
					notifyChanges();
				}
			}

			@Override public void onFail(Throwable e) {
				// A rate-limited failure moves to verificationRateLimited. Any other failure goes
				// to Handler.onError.
				if (isRequestRateLimited(e)) {
					handleVerificationRateLimitError(e);
				} else {
					super.onFail(e);
				}
			}
		});

		pollingTask.execute();
	}

	/**
	 * onSuccess is empty, so the step stays at sms until the user enters the pin or a failure
	 * arrives.
	 */
	public void requestSms() {
		currentStep = CurrentStep.sms;
		registrationState.setVerificationMethod(RegistrationEvent.VerificationMethod.SMS);
		notifyChanges();

		verificationManager.startRegistration(registrationState.getUserId(), registrationState.getSignature(), PinType.sms, new Callback<RegisterNewDeviceResponse>() {
			@Override public void onSuccess(RegisterNewDeviceResponse result) {
				//nothing to do for now
			}

			@Override public void onFail(Throwable e) {
				if (isRequestRateLimited(e)) {
					handleVerificationRateLimitError(e);
				} else {
					super.onFail(e);
				}
			}
		});
	}

	/**
	 * Waits in waitingForSms until the status stream reports STARTED, which switches the step to
	 * sms.
	 */
	public void requestSms(String cellPhone) {
		currentStep = CurrentStep.waitingForSms;
		notifyChanges();

		subscribeToUpdates(cellPhone, PinType.sms);
	}

	/**
	 * Waits in waitingForPhoneCall until the status stream reports STARTED, which switches the
	 * step to phoneCall.
	 */
	public void requestPhoneCall(String cellPhone) {
		currentStep = CurrentStep.waitingForPhoneCall;
		notifyChanges();

		subscribeToUpdates(cellPhone, PinType.call);
	}

	/**
	 * The new subscription is created before the clear, so it survives. clear unsubscribes only
	 * the older subscriptions. Statuses and errors are delivered on the Android main thread.
	 */
	private void subscribeToStatusUpdates(rx.Observable<VerificationStatus> observaleVerification) {
		Subscription subscriptionVerification = observaleVerification
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(handleVerificationStatusUpdated(), handleVerificationError());

		if (verificationStatusSubscriptions.hasSubscriptions()) {
			verificationStatusSubscriptions.clear();
		}

		verificationStatusSubscriptions.add(subscriptionVerification);
	}

	/**
	 * Wraps stream errors with ExceptionHelper.create and sends them through handleException, the
	 * same path used for ERROR statuses.
	 */
	@NonNull Action1<Throwable> handleVerificationError() {
		return new Action1<Throwable>() {
			@Override public void call(Throwable throwable) {
				Throwable exception = ExceptionHelper.create(throwable);
				handleException(exception);
			}
		};
	}

	@NonNull Action1<VerificationStatus> handleVerificationStatusUpdated() {
		return new Action1<VerificationStatus>() {
			@Override public void call(VerificationStatus status) {

				VerificationStatus.State state = status.getState();
				switch (state) {
					// Token path: completeRegistration is called with a null pin.
					case SUCCESS:
						completeRegistration(null, status.getVerificationToken());
						break;

					case ERROR:
						handleException(status.getVerificationException());
						break;

					// Only sends an analytics event; the step does not change.
					case AWAITING_VERIFICATION:
						RegistrationEvent event = (RegistrationEvent) EventFactory.createEvent(EventType.REGISTRATION_SMS_AUTOMATICALLY_READ);
						analyticsController.sendRegistrationEvent(event);
						break;

					// Moves from the waiting step to the matching ready step. For any other method
					// the step is left alone, but observers are still notified.
					case STARTED:
						if (registrationState.getVerificationMethod() == RegistrationEvent.VerificationMethod.SMS) {
							currentStep = CurrentStep.sms;
						} else if (registrationState.getVerificationMethod() == RegistrationEvent.VerificationMethod.CALL) {
							currentStep = CurrentStep.phoneCall;
						}
						notifyChanges();

						if (sdkStorageFallbackOccurred()) {
							sendStorageFallbackEvent();
						}
						break;

					// nothing to be done on default
				}
			}
		};
	}

	/**
	 * Returns false below API 18 (JELLY_BEAN_MR2) and when the storage type cannot be read.
	 * Otherwise it returns true only for storage type 0.
	 */
	private boolean sdkStorageFallbackOccurred() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return false;
		}

		try {
			return ConcreteKeyPairManager.getStorageType(context) == 0;
		} catch (GeneralSecurityException e) {
			// could not determine the SDK's storage type
			return false;
		}
	}

	private void sendStorageFallbackEvent() {
		ErrorEvent event = (ErrorEvent) EventFactory.createEvent(EventType.STORAGE_ERROR);
		analyticsController.sendErrorEvent(event);
	}

	/**
	 * Sets phoneCall without notifying observers. They hear of it once the server returns the
	 * approval pin, and polling then tracks the call using the request id from that response.
	 */
	public void requestPhoneCall() {
		currentStep = CurrentStep.phoneCall;
		registrationState.setVerificationMethod(RegistrationEvent.VerificationMethod.CALL);

		verificationManager.startRegistration(registrationState.getUserId(), registrationState.getSignature(), PinType.call, new Callback<RegisterNewDeviceResponse>() {
			@Override public void onSuccess(RegisterNewDeviceResponse result) {
				registrationState.setApprovalPin(result.getApprovalPin());
				notifyChanges();
				startPhoneCallPolling(result.getRequestId());
			}

			@Override public void onFail(Throwable e) {
				if (isRequestRateLimited(e)) {
					handleVerificationRateLimitError(e);
				} else {
					super.onFail(e);
				}
			}
		});
	}

	/**
	 * A successful start moves to recoveryStartSucceeded and stores the server message. A failure
	 * moves to recoveryStartFailed and keeps a message only when the error implements
	 * HasErrorMessage; nothing is notified until the server answers.
	 */
	public void requestRecovery() {
		currentStep = CurrentStep.recovery;

		registrationApi.startRecovery(registrationState.getUserId(), new Callback<ServerMessage>() {
			@Override public void onSuccess(ServerMessage result) {
				super.onSuccess(result);
				currentStep = CurrentStep.recoveryStartSucceeded;
				registrationState.setRecoveryMessage(result.getMessage());
				notifyChanges();
			}

			@Override public void onFail(Throwable e) {
				currentStep = CurrentStep.recoveryStartFailed;
				if (e instanceof HasErrorMessage) {
					registrationState.setRecoveryMessage(((HasErrorMessage) e).getErrorMessage());
				}
				notifyChanges();
			}
		});
	}

	/**
	 * Shared base for the server callbacks here. onSuccess does nothing unless overridden, and
	 * onFail reports to the enclosing process's handler.
	 */
	abstract class Callback<T> extends DefaultCallback<T> {
		@Override public void onSuccess(T result) {
		}

		@Override public void onFail(Throwable e) {
			handler.onError(e);
		}
	}

	/**
	 * Observers read these values through the is… getters. goBack maps the later steps back to
	 * selectRegistrationMethod or initRegistration.
	 */
	public enum CurrentStep {
		initRegistration,
		selectRegistrationMethod,
		waitingForPhoneCall,
		waitingForSms,
		multiDevice,
		phoneCall,
		sms,
		recovery,
		recoveryStartSucceeded,
		recoveryStartFailed,
		multiDeviceRejected,
		callRegistrationFailed,
		verificationRateLimited,
		setProtectionPin,
		finished
	}

	/**
	 * onFail is not overridden here, so any polling failure, rate limited or not, goes straight to
	 * Handler.onError.
	 */
	private void startPhoneCallPolling(String uuid) {
		pollingTask = new PhoneCallPollingTask(registrationState.getUserId(), registrationState.getSignature(), uuid, new Callback<StatusResponse>() {
			@Override public void onSuccess(StatusResponse result) {
				if (result.isAccepted()) {
					completeRegistration(result.getRegistrationPin(), null);
				} else {
					currentStep = CurrentStep.callRegistrationFailed;
					notifyChanges();
				}
			}
		});

		pollingTask.execute();
	}

	/**
	 * On success the state becomes an existing user with zero devices and the returned id. The
	 * step itself does not change.
	 */
	public void createAccount(String email, String cellPhone, String countryCode) {
		registrationApi.createUser(email, countryCode, cellPhone, new Callback<AuthyId>() {
			@Override public void onSuccess(AuthyId result) {
				registrationState.setNew(false);
				registrationState.setNumDevices(0);
				registrationState.setUserId(result.getAuthyId() + "");
				notifyChanges();
			}
		});
	}

	/**
	 * Three verification codes take their own paths and return early. -106 is reported as an
	 * incorrect pin, -105 resets the step to initRegistration and reports the error, and -1 sends
	 * the storage-fallback analytics event. Every other throwable goes through the rate-limit
	 * check, then to Handler.onError.
	 */
	public void handleException(Throwable throwable) {
		if (throwable instanceof VerificationException) {
			VerificationException exception = (VerificationException) throwable;
			switch (exception.getCode()) {
				case -106:
					handler.onIncorrectPin();
					return;
				case -105:
					currentStep = CurrentStep.initRegistration;
					handler.onError(exception);
					notifyChanges();
					return;
				case -1:
					sendStorageFallbackEvent();
					return;
				default:
					break;
			}
		}

		if (isRequestRateLimited(throwable)) {
			handleVerificationRateLimitError(throwable);
		} else {
			handler.onError(throwable);
		}
	}

	/**
	 * Stores the server's message for a ServerErrorException or Retrofit's message for a
	 * RetrofitError. Any other type, such as TwilioException, leaves the previous message in
	 * place.
	 */
	private void handleVerificationRateLimitError(Throwable e) {
		currentStep = CurrentStep.verificationRateLimited;

		if (e instanceof ServerErrorException) {
			registrationState.setRateLimitMessage(((ServerErrorException)e).getErrorMessage());
		} else if (e instanceof RetrofitError) {
			registrationState.setRateLimitMessage(e.getMessage());
		}

		notifyChanges();
	}

	/**
	 * Counts as rate limited: a ServerErrorException with code 503, a RetrofitError whose HTTP
	 * response has status 503, or a TwilioException with code -11. A RetrofitError without a
	 * response never counts.
	 */
	private boolean isRequestRateLimited(Throwable e) {
		boolean isRateLimited = false;

		if (e instanceof ServerErrorException) {
			isRateLimited = ((ServerErrorException)e).getCode() == 503;
		} else
		if (e instanceof RetrofitError && ((RetrofitError)e).getResponse() != null) {
			isRateLimited = ((RetrofitError)e).getResponse().getStatus() == 503;
		} else
		if (e instanceof TwilioException) {
			isRateLimited = ((TwilioException)e).getCode() == -11;
		}

		return isRateLimited;
	}

	/**
	 * Random salt used as the signature sent with the multi-device and phone-call requests; reset
	 * renews it.
	 */
	private String generateSignature() {
		return CryptoHelper.generateSalt();
	}

	/**
	 * setChanged is required, because Observable.notifyObservers does nothing unless the changed
	 * flag is set.
	 */
	public void notifyChanges() {
		setChanged();
		notifyObservers();
	}

	public boolean isNew() {
		return registrationState.isNew();
	}

	public int getNumDevices() {
		return registrationState.getNumDevices();
	}

	public boolean isOttEnforced() {
		return registrationState.isOttEnforced();
	}

	public int getApprovalPin() {
		return registrationState.getApprovalPin();
	}

	public String getRecoveryMessage() {
		return registrationState.getRecoveryMessage();
	}

	public String getRateLimitMessage() {
		return registrationState.getRateLimitMessage();
	}

	public RegistrationEvent.VerificationMethod getVerificationMethod() {
		return registrationState.getVerificationMethod();
	}

	public boolean isWaitingForMultidevice() {
		return currentStep.equals(CurrentStep.multiDevice);
	}

	public boolean isPhoneAuthReady() {
		return currentStep.equals(CurrentStep.phoneCall);
	}

	public boolean isSMSAuthReady() {
		return currentStep.equals(CurrentStep.sms);
	}

	public boolean isWaitingForPhoneAuth() {
		return currentStep.equals(CurrentStep.waitingForPhoneCall);
	}

	public boolean isWaitingForSMS() {
		return currentStep.equals(CurrentStep.waitingForSms);
	}

	public boolean isRegistrationSuccessful() {
		return currentStep.equals(CurrentStep.finished);
	}

	public boolean isWaitingForProtectionPin() {
		return currentStep.equals(CurrentStep.setProtectionPin);
	}

	public boolean isRecoverySuccessful() {
		return currentStep.equals(CurrentStep.recoveryStartSucceeded);
	}

	public boolean isRecoveryRejected() {
		return currentStep.equals(CurrentStep.recoveryStartFailed);
	}

	public boolean isDeviceRejected() {
		return currentStep.equals(CurrentStep.multiDeviceRejected);
	}

	public boolean isCallRejected() {
		return currentStep.equals(CurrentStep.callRegistrationFailed);
	}

	public boolean isVerificationRateLimited() {
		return currentStep.equals(CurrentStep.verificationRateLimited);
	}

	public CurrentStep getCurrentTask() {
		return currentStep;
	}

	public boolean isStarting() {
		return currentStep == CurrentStep.initRegistration;
	}

	public boolean isSelectMethod() {
		return currentStep == CurrentStep.selectRegistrationMethod;
	}

	/**
	 * True in the three steps entered before verification has started or been answered.
	 */
	public boolean isWaiting() {
		return isWaitingForMultidevice()
				|| isWaitingForPhoneAuth()
				|| isWaitingForSMS();
	}

	/**
	 * Waiting, rejected and ready steps return to method selection. Method selection, recovery
	 * results and rate limiting return to the start, and any other step stays where it is. Either
	 * way, pollers are cancelled and observers are notified.
	 */
	public void goBack() {
		if (isWaiting()
				|| isDeviceRejected()
				|| isCallRejected()
				|| isPhoneAuthReady()
				|| isSMSAuthReady()) {
			currentStep = CurrentStep.selectRegistrationMethod;
		} else if (currentStep == CurrentStep.selectRegistrationMethod
				|| currentStep == CurrentStep.recoveryStartFailed
				|| currentStep == CurrentStep.recoveryStartSucceeded
				|| isVerificationRateLimited()) {
			currentStep = CurrentStep.initRegistration;
		}

		cancelTasks();
		notifyChanges();
	}

	/**
	 * This and reset are the only places that write the state back to storage.
	 */
	public void save() {
		registrationStateStorage.save(registrationState);
	}

	/**
	 * Keeps the user id, uuid and other data but saves a renewed signature. It then stops polling
	 * and unsubscribes every status subscription.
	 */
	public void reset() {
		currentStep = CurrentStep.initRegistration;
		registrationState.setSignature(generateSignature());
		registrationStateStorage.save(registrationState);
		cancelTasks();

		if (!verificationStatusSubscriptions.isUnsubscribed()) {
			verificationStatusSubscriptions.unsubscribe();
		}
	}

	public void cancelTasks() {
		// Does nothing when no poller has been started.
		if (pollingTask != null) pollingTask.cancel(true);
	}

	public String getUserId() {
		return registrationState.getUserId();
	}

	public void setUserId(String userId) {
		registrationState.setUserId(userId);
	}

	/**
	 * Leaves setProtectionPin for finished once the protection pin has been set.
	 */
	public void protectionPinSet() {
		currentStep = CurrentStep.finished;
		notifyChanges();
	}

	/**
	 * For example, in waitingForPhoneCall this returns 4, while in sms or initRegistration it
	 * returns 6.
	 */
	public int getPinLength() {
		return isWaitingForPhoneAuth() || isPhoneAuthReady()
				? CALL_VERIFICATION_PIN_LENGTH
				: SMS_VERIFICATION_PIN_LENGTH;
	}

	/**
	 * Picks the calling message in the two phone-call steps and the SMS message in every other
	 * step.
	 */
	@StringRes
	public int getPinDialogMessage() {
		return isWaitingForPhoneAuth() || isPhoneAuthReady()
				? R.string.registration___we_are_calling_you
				: R.string.registration___we_are_sending_sms;
	}

	/**
	 * UI callbacks. onError receives failures that are not turned into a step change or an
	 * incorrect-pin report.
	 */
	public interface Handler {
		void onPhoneFormattingCompleted(Integer countryCode, String cellPhone);
		void onError(Throwable err);

		void onDebugMessage(String message);

		void onIncorrectPin();
	}
}
