/*
 * Queues analytics events from the send methods into one AnalyticsEventsObservable and delivers
 * them to an AnalyticsManager on a background scheduler. The single subscription made in the
 * constructor moves each event off the caller's thread and adds device and notification-channel
 * data. Only when MasterApp reports the app configured does it zip in user, account, device and
 * authentication-log-token data before sendEvent. Dependencies are Lazy fields filled by
 * Authy.inject before subscribing. A failed zip drops just that event; any other error reaches
 * onError, which as an Rx terminal event ends the subscription.
 */
package com.zendetra.authy.models.analytics;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zendetra.authy.Authy;
import com.zendetra.authy.models.BackupManager;
import com.zendetra.authy.models.DevicesCollection;
import com.zendetra.authy.models.MasterApp;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.analytics.authentication.AuthenticationLogToken;
import com.zendetra.authy.models.analytics.authentication.AuthenticationLogTokenManager;
import com.zendetra.authy.models.analytics.events.AccountEvent;
import com.zendetra.authy.models.analytics.events.AnalyticsEvent;
import com.zendetra.authy.models.analytics.events.AppSessionEvent;
import com.zendetra.authy.models.analytics.events.BackupEvent;
import com.zendetra.authy.models.analytics.events.EncryptedStorageEvent;
import com.zendetra.authy.models.analytics.events.ErrorEvent;
import com.zendetra.authy.models.analytics.events.LinkButtonEvent;
import com.zendetra.authy.models.analytics.events.MultiDeviceEvent;
import com.zendetra.authy.models.analytics.events.OneTouchEvent;
import com.zendetra.authy.models.analytics.events.ProtectionPinEvent;
import com.zendetra.authy.models.analytics.events.PushNotificationEvent;
import com.zendetra.authy.models.analytics.events.RegistrationEvent;
import com.zendetra.authy.models.analytics.events.SearchBarEvent;
import com.zendetra.authy.models.analytics.events.TransactionalOtpEvent;
import com.zendetra.authy.models.analytics.events.UserAccountEvent;
import com.zendetra.authy.models.analytics.events.WidgetEvent;
import com.zendetra.authy.models.analytics.observables.AnalyticsEventsObservable;
import com.zendetra.authy.models.analytics.observables.Sources;
import com.zendetra.authy.models.api.apis.AccountApi;
import com.zendetra.authy.models.data.UserInfo;
import com.zendetra.authy.models.fingerprint.FingerprintHelper;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.storage.UserInfoStorage;
import com.zendetra.authy.util.DeviceInfoProvider;
import com.zendetra.authy.util.Log;
import com.zendetra.authy.util.NotificationHelper;

import dagger.Lazy;

import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func4;
import rx.schedulers.Schedulers;

public class AnalyticsControllerImpl implements AnalyticsController {

    /**
     * Shared instance returned by get(Context); it is created on the first call and reused
     * afterwards.
     */
    private static AnalyticsControllerImpl instance;

    /**
     * Every dependency is wrapped in Lazy, so objects such as the token collection or API client
     * are only created when an event is enriched, not when the controller is built.
     */
    @Inject Lazy<TokensCollection> tokensCollection;

    @Inject Lazy<UserIdProvider> userIdProvider;

    @Inject Lazy<UserInfoStorage> userInfoStorage;

    @Inject Lazy<DevicesCollection> devicesCollection;

    @Inject Lazy<MasterApp> masterApp;

    @Inject Lazy<AccountApi> usersApi;

    @Inject Lazy<AnalyticsManager> analyticsManager;

    @Inject Lazy<BackupManager> backupManager;

    @Inject Lazy<AuthenticationLogTokenManager> analyticsTokenManager;

    @Inject Lazy<FingerprintHelper> fingerprintHelper;

    @Inject Lazy<DeviceInfoProvider> deviceInfoProvider;

    @Inject Lazy<NotificationHelper> notificationHelper;

    /**
     * The one queue that every send method feeds; the constructor subscribes to it once, so events
     * added later still reach the pipeline.
     */
    protected AnalyticsEventsObservable analyticsEventsObservable = new AnalyticsEventsObservable();

    /**
     * Scheduler that observeOn moves every event to; it is Schedulers.io() unless a subclass
     * passes another.
     */
    private final Scheduler backgroundScheduler;

    /**
     * Logs a failure locally and through Log.logException; it serves both for a dropped enrichment
     * and as the subscription's terminal error handler.
     */
    private Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            Log.e(AnalyticsControllerImpl.class, "Unable to send event ", throwable);
            Log.logException(throwable);
        }
    };

    /**
     * Injection must come before subscribing, because the pipeline reads masterApp,
     * deviceInfoProvider and the other Lazy fields when an event arrives, and they would be null
     * otherwise.
     */
    protected AnalyticsControllerImpl(Context context, final Scheduler backgroundScheduler) {
        Authy.inject(context, this);
        this.backgroundScheduler = backgroundScheduler;
        subscribeToEventsQueue();
    }

    private AnalyticsControllerImpl(Context context) {
        this(context, Schedulers.io());
    }

    @Override
    public void sendRegistrationEvent(@NonNull final RegistrationEvent event) {
        analyticsEventsObservable.add(event);
    }

    @Override
    public void sendProtectionPinEvent(@NonNull final ProtectionPinEvent event) {
        // Fingerprint support is read on the caller's thread and stored on the event before it is
        // queued, unlike the data added later in the background.
        event.setTouchIdAvailable(isFingerprintScannerAvailable());
        analyticsEventsObservable.add(event);
    }

    @Override
    public void sendAppSessionEvent(@NonNull final AppSessionEvent event) {
        analyticsEventsObservable.add(event);
    }

    @Override
    public void sendAccountEvent(@NonNull final AccountEvent event) {
        analyticsEventsObservable.add(event);
    }

    @Override
    public void sendBackupEvent(@NonNull final BackupEvent event) {
        analyticsEventsObservable.add(event);
    }

    @Override
    public void sendMultiDeviceEvent(@NonNull MultiDeviceEvent event) {
        analyticsEventsObservable.add(event);
    }

    @Override
    public void sendUserAccountEvent(@NonNull UserAccountEvent event) {
        analyticsEventsObservable.add(event);
    }

    @Override
    public void sendPushNotificationEvent(@NonNull PushNotificationEvent event) {
        analyticsEventsObservable.add(event);
    }

    @Override
    public void sendWidgetEvent(@NonNull WidgetEvent event) {
        analyticsEventsObservable.add(event);
    }

    @Override
    public void sendOneTouchEvent(@NonNull OneTouchEvent event) {
        analyticsEventsObservable.add(event);
    }

    @Override
    public void sendErrorEvent(@NonNull ErrorEvent event) {
        analyticsEventsObservable.add(event);
    }

    @Override
    public void sendEncryptedStorageEvent(@NonNull EncryptedStorageEvent event) {
        // The only send method that calls add with the extra true argument; the other fourteen use
        // the one-argument form.
        analyticsEventsObservable.add(event, true);
    }

    @Override
    public void sendSearchBarEvent(@NonNull SearchBarEvent event) {
        analyticsEventsObservable.add(event);
    }

    @Override
    public void sendLinkButtonEvent(@NonNull LinkButtonEvent event) {
        analyticsEventsObservable.add(event);
    }

    @Override
    public void sendTransactionalOtpEvent(@NonNull TransactionalOtpEvent event) {
        analyticsEventsObservable.add(event);
    }


    private void subscribeToEventsQueue() {
        // Built once per controller. flatMap lets enrichment be asynchronous: configured apps get
        // the zipped Observable and others a single-item Observable of the unchanged event. An
        // empty result drops the event without calling sendEvent.
        analyticsEventsObservable.getObservable()
                .observeOn(backgroundScheduler)
                .flatMap(new Func1<AnalyticsEvent, Observable<AnalyticsEvent>>() {
                    @Override
                    public Observable<AnalyticsEvent> call(AnalyticsEvent analyticsEvent) {
                        // Device fields and notification channels are added to every event,
                        // configured or not; an exception thrown here goes to onError and ends the
                        // stream.
                        addDeviceParameters(analyticsEvent);
                        addNotificationChannelsParameter(analyticsEvent);
                        // user, backup, device and account info is only added when the app is configured
                        return masterApp.get().isConfigured() ? addUserInfoToEvent(analyticsEvent).onErrorResumeNext(new Func1<Throwable, Observable<AnalyticsEvent>>() {
                            @Override
                            public Observable<AnalyticsEvent> call(Throwable throwable) {
                                // A failure from any of the four zipped sources is logged and
                                // replaced by an empty Observable, so only this event is lost and
                                // the stream keeps running.
                                onError.call(throwable);
                                return Observable.empty();
                            }
                        }) : Observable.just(analyticsEvent);
                    }
                })
                .subscribe(new Action1<AnalyticsEvent>() {
                    @Override
                    public void call(AnalyticsEvent analyticsEvent) {
                        // Runs on the background scheduler's thread, not on the thread that called
                        // a send method.
                        analyticsManager.get().sendEvent(analyticsEvent);
                    }
                }, onError);
    }

    private void addNotificationChannelsParameter(AnalyticsEvent analyticsEvent) {
        // Notification channels exist only from API 26 (Android O); on older versions the channel
        // priorities are left unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Each of the six channel ids is looked up separately, and its current priority is
            // copied to the matching field.
            analyticsEvent.getEventDTO().getObjects().getDevice().getNotificationChannels().setChannelPriorityApprovalRequest(notificationHelper.get().getCurrentChannelPriority("APPROVAL_REQUEST_CHANNEL"));
            analyticsEvent.getEventDTO().getObjects().getDevice().getNotificationChannels().setChannelPriorityNewDeviceRequest(notificationHelper.get().getCurrentChannelPriority("NEW_DEVICE_REQUEST_CHANNEL"));
            analyticsEvent.getEventDTO().getObjects().getDevice().getNotificationChannels().setChannelPriorityDevices(notificationHelper.get().getCurrentChannelPriority("DEVICES_CHANNEL"));
            analyticsEvent.getEventDTO().getObjects().getDevice().getNotificationChannels().setChannelPriorityTokens(notificationHelper.get().getCurrentChannelPriority("TOKENS_CHANNEL"));
            analyticsEvent.getEventDTO().getObjects().getDevice().getNotificationChannels().setChannelPrioritySupport(notificationHelper.get().getCurrentChannelPriority("SUPPORT_CHANNEL"));
            analyticsEvent.getEventDTO().getObjects().getDevice().getNotificationChannels().setChannelPriorityMessage(notificationHelper.get().getCurrentChannelPriority("MESSAGE_CHANNEL"));
        }
    }

    private void addDeviceParameters(AnalyticsEvent analyticsEvent) {
        // The DeviceInfo is fetched once, and its session id becomes the request id, so the
        // request id follows whatever session id the provider reports.
        DeviceInfo deviceInfo = deviceInfoProvider.get().getDeviceInfo();
        analyticsEvent.getEventDTO().getObjects().getDevice().setDeviceAnonymousId(deviceInfo.getDeviceAnonymousId());
        analyticsEvent.getEventDTO().getObjects().getDevice().setType(deviceInfo.getDeviceType());
        analyticsEvent.getEventDTO().getRequest().setId(deviceInfo.getSessionId());
    }

    private Observable<AnalyticsEvent> addUserInfoToEvent(final AnalyticsEvent analyticsEvent) {
        // The four Lazy values and the user id are resolved here, on the background thread, before
        // the zip is built.
        final AccountApi userApi = usersApi.get();
        final UserInfoStorage userInfo = userInfoStorage.get();
        final String id = userIdProvider.get().getId();
        final MasterApp masterApp = this.masterApp.get();
        // zip emits one combined result only after each of the four sources has emitted. If any
        // source errors, the zip errors. If any source completes without emitting, the zip
        // completes empty and the event is dropped.
        return Observable.zip(
                Sources.getUserInfoObservable(userApi, userInfo, id, MasterApp.getDeviceId()),
                Sources.getAccountInfoObservable(tokensCollection.get()),
                Sources.getDevicesCollectionObservable(devicesCollection.get()),
                Sources.getAuthenticationLogToken(analyticsTokenManager.get()),
                new Func4<UserInfo, Map<String, Integer>, DevicesCollection, AuthenticationLogToken, AnalyticsEvent>() {
                    @Override
                    public AnalyticsEvent call(UserInfo userInfo, Map<String, Integer> accountInfo, DevicesCollection collection, AuthenticationLogToken authenticationLogToken) {
                        // The token is added under the authentication_log_token extra only when it
                        // is present and non-empty.
                        if (authenticationLogToken != null && !TextUtils.isEmpty(authenticationLogToken.getToken())) {
                            // We do no control if it exist already
                            analyticsEvent.getEventDTO().getExtra().put("authentication_log_token", authenticationLogToken.getToken());
                        }

                        if (userInfo != null) {
                            addUserInfo(analyticsEvent, userInfo);
                        }

                        // The id is read again here instead of using the captured id, so it
                        // reflects the provider when the sources finish; the Authy id and backup
                        // flag are set only when it is non-empty.
                        if (!TextUtils.isEmpty(userIdProvider.get().getId())) {
                            analyticsEvent.getEventDTO().getObjects().getUser().setAuthyId(userIdProvider.get().getId());
                            BackupManager backupManager = AnalyticsControllerImpl.this.backupManager.get();
                            analyticsEvent.getEventDTO().getObjects().getDevice().setBackupsEnabled(backupManager.isEnabled());
                        }

                        if (collection != null) {
                            addDeviceInfo(analyticsEvent, collection);
                        }

                        // Example: a product whose string form is authy, SDK 29 and os.arch
                        // aarch64 give <authy> <app_version_2.3.0> <os_version_29>
                        // <processor_architecture_aarch64>. The app version is a fixed literal,
                        // and a missing os.arch property appears as null.
                        String userAgent = String.format("<%s> <app_version_%s> <os_version_%s> <processor_architecture_%s>", analyticsEvent.getEventDTO().getProduct(), "2.3.0", String.valueOf(Build.VERSION.SDK_INT), System.getProperty("os.arch"));
                        analyticsEvent.getEventDTO().getObjects().getDevice().setUserAgent(userAgent);

                        if (accountInfo != null) {
                            addAccountInfo(analyticsEvent, accountInfo);
                        }

                        return analyticsEvent;
                    }
                });
    }


    /**
     * Each of the four counts is copied only when its key is present, so a missing key leaves that
     * field untouched. Authy and total account counts go to the user object; authenticator and
     * visible counts go to the device object.
     */
    private void addAccountInfo(AnalyticsEvent analyticsEvent, Map<String, Integer> accountInfo) {
        Integer numberOfAuthyAccounts = accountInfo.get("number_of_authy_accounts");
        if (numberOfAuthyAccounts != null) {
            analyticsEvent.getEventDTO().getObjects().getUser().setNumberOfAuthyAccounts(numberOfAuthyAccounts);
        }

        Integer numberOfAuthenticatorAccounts = accountInfo.get("number_of_authenticator_accounts");
        if (numberOfAuthenticatorAccounts != null) {
            analyticsEvent.getEventDTO().getObjects().getDevice().setNumberOfAuthenticatorAccounts(numberOfAuthenticatorAccounts);
        }

        Integer numberOfAccounts = accountInfo.get("number_of_accounts");
        if (numberOfAccounts != null) {
            analyticsEvent.getEventDTO().getObjects().getUser().setNumberOfAccounts(numberOfAccounts);
        }

        Integer numberOfVisibleAccounts = accountInfo.get("number_of_visible_accounts");
        if (numberOfVisibleAccounts != null) {
            analyticsEvent.getEventDTO().getObjects().getDevice().setNumberOfVisibleAccounts(numberOfVisibleAccounts);
        }
    }

    private void addDeviceInfo(AnalyticsEvent analyticsEvent, DevicesCollection collection) {
        // The current device's numeric id is stored as a string, so 42 becomes "42"; with no
        // current device the id is left unset.
        if (collection.getCurrent() != null) {
            analyticsEvent.getEventDTO().getObjects().getDevice().setId(Integer.toString(collection.getCurrent().getId()));
        }
        // The number of devices is the size of getOther() alone; the current device is not added
        // to that count here.
        if (collection.getOther() != null) {
            analyticsEvent.getEventDTO().getObjects().getUser().setNumberOfDevices(collection.getOther().size());
        }
    }

    private void addUserInfo(AnalyticsEvent event, UserInfo userInfo) {
        // The country code is copied only when non-empty, while the multidevice flag is set on
        // every call from isDevicesEnabled.
        if (!TextUtils.isEmpty(userInfo.getCountryCode())) {
            event.getEventDTO().getObjects().getUser().setCountryCode(userInfo.getCountryCode());
        }
        event.getEventDTO().getObjects().getDevice().setMultidevice(userInfo.isDevicesEnabled());
    }

    private boolean isFingerprintScannerAvailable() {
        return fingerprintHelper.get().isFingerprintSupported();
    }


    /**
     * The first call's context is used for injection; later calls return the same instance and
     * ignore their context.
     */
    public static AnalyticsController get(Context context) {
        if (instance == null) {
            instance = new AnalyticsControllerImpl(context);
        }
        return instance;
    }
}
