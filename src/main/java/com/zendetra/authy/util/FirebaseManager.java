/*
 * Turns each incoming push data message into a Bundle, reports it as a push-receive analytics
 * event, and then hands it to the first handler whose matches accepts it; a push that no handler
 * matches is only logged by its keys. The handler list is fixed at construction, with the
 * one-touch request handler ahead of the alert handler, so that order decides which runs when both
 * would match. The token methods are asynchronous: getToken answers only through its callback, and
 * deleteToken does its blocking work on a thread of its own.
 */
package com.zendetra.authy.util;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.RemoteMessage;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.analytics.events.EventFactory;
import com.zendetra.authy.models.analytics.events.EventType;
import com.zendetra.authy.models.analytics.events.PushNotificationEvent;
import com.zendetra.authy.models.push.messaging.AlertMessageHandler;
import com.zendetra.authy.models.push.messaging.OneTouchRequestMessageHandler;
import com.zendetra.authy.models.push.messaging.PushMessageHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The app's side of Firebase Cloud Messaging: the push token and incoming data messages, which go
 * to the first handler that matches them.
 */
public class FirebaseManager {

    private static final String TAG = "FirebaseManager";

    private final AnalyticsController analyticsController;
    /**
     * Fixed-size list from Arrays.asList; its order matters because handlePush stops at the first
     * match.
     */
    private final List<PushMessageHandler> handlers;

    public FirebaseManager(Context context, AnalyticsController analyticsController, NotificationHelper notificationHelper) {
        this.analyticsController = analyticsController;
        this.handlers = Arrays.<PushMessageHandler>asList(
                new OneTouchRequestMessageHandler(context),
                new AlertMessageHandler(context, notificationHelper));
    }

    public void handlePush(RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            return;
        }
        // Handlers take a Bundle, so every data entry is copied in as a string extra; a message
        // with no data gives an empty Bundle that still reaches the matching loop.
        Bundle data = new Bundle();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            data.putString(entry.getKey(), entry.getValue());
        }
        // The event goes out before any handler runs, for every non-null push including unmatched
        // ones; a missing "type" or "twi_message_id" leaves that field null.
        PushNotificationEvent event = EventFactory.createEvent(EventType.PUSH_RECEIVE);
        event.setType(data.getString("type"));
        event.setTwiMessageId(data.getString("twi_message_id"));
        analyticsController.sendPushNotificationEvent(event);

        // Only one handler executes per push: if both would accept the data, only the one-touch
        // request handler runs.
        for (PushMessageHandler handler : handlers) {
            if (handler.matches(data)) {
                handler.execute(data);
                return;
            }
        }
        Log.w(TAG, "Unhandled push: " + data.keySet());
    }

    /**
     * The callback fires only on success; on failure the exception is logged and the callback is
     * never invoked, so callers must not wait for it.
     */
    public void getToken(final Function1<String, Unit> callback) {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult result) {
                        callback.invoke(result.getToken());
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.logException(e);
                    }
                });
    }

    /**
     * Drops the current instance id and its tokens off the main thread (the call blocks), then
     * runs the callback, also when the deletion failed.
     */
    public void deleteToken(final Function0<Unit> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    Log.logException(e);
                }
                // Runs on the background thread whether or not deleteInstanceId threw, so any UI
                // work in the callback has to be posted to the main thread.
                callback.invoke();
            }
        }, TAG).start();
    }
}
