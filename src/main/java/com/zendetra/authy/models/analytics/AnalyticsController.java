/*
 * Declares the contract for reporting analytics, with one send method for each event type. Each
 * method takes exactly one event object of its own class, so callers pick the method that matches
 * the event they built. The interface holds no state and fixes no order between calls. Delivery
 * and failure handling are left to the implementing class.
 */
package com.zendetra.authy.models.analytics;

import android.support.annotation.NonNull;

import com.zendetra.authy.models.analytics.events.AccountEvent;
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

/**
 * Interface used to send different analytics events
 */
public interface AnalyticsController {
    void sendAccountEvent(@NonNull AccountEvent accountEvent);

    void sendAppSessionEvent(@NonNull AppSessionEvent appSessionEvent);

    void sendBackupEvent(@NonNull BackupEvent backupEvent);

    void sendEncryptedStorageEvent(@NonNull EncryptedStorageEvent encryptedStorageEvent);

    void sendErrorEvent(@NonNull ErrorEvent errorEvent);

    void sendLinkButtonEvent(@NonNull LinkButtonEvent linkButtonEvent);

    void sendMultiDeviceEvent(@NonNull MultiDeviceEvent multiDeviceEvent);

    void sendOneTouchEvent(@NonNull OneTouchEvent oneTouchEvent);

    void sendProtectionPinEvent(@NonNull ProtectionPinEvent protectionPinEvent);

    void sendPushNotificationEvent(@NonNull PushNotificationEvent pushNotificationEvent);

    /**
     * RegistrationEvent also defines the VerificationMethod enum that RegistrationState stores, so
     * both depend on that event class.
     */
    void sendRegistrationEvent(@NonNull RegistrationEvent registrationEvent);

    void sendSearchBarEvent(@NonNull SearchBarEvent searchBarEvent);

    void sendTransactionalOtpEvent(@NonNull TransactionalOtpEvent transactionalOtpEvent);

    void sendUserAccountEvent(@NonNull UserAccountEvent userAccountEvent);

    void sendWidgetEvent(@NonNull WidgetEvent widgetEvent);
}
