/*
 * Turns the status broadcasts of the Twilio verification SDK into an RxJava Observable. Each
 * subscription registers its own receiver with the app's LocalBroadcastManager for the status
 * action and ties the receiver's removal to that subscriber.
 */
package com.zendetra.authy.models.verification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.twilio.verification.TwilioVerification;
import com.twilio.verification.external.VerificationStatus;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Emits the verification statuses the SDK broadcasts while subscribed; unsubscribing unregisters
 * the receiver. Statuses broadcast before subscribing are not replayed.
 */
public class VerificationStatusObservable {

    /**
     * Nothing is registered until a subscriber arrives, and every subscriber gets a separate
     * receiver. The stream never completes or errors by itself; it ends only by unsubscribing.
     */
    public static Observable<VerificationStatus> create(final Context context) {
        return Observable.create(new Observable.OnSubscribe<VerificationStatus>() {
            @Override
            public void call(final Subscriber<? super VerificationStatus> subscriber) {
                final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // The status comes from the intent's serializable extra, so an intent
                        // without that extra produces a null emission.
                        subscriber.onNext((VerificationStatus) intent.getSerializableExtra(TwilioVerification.EXTRA_STATUS));
                    }
                };
                manager.registerReceiver(receiver, new IntentFilter(TwilioVerification.ACTION_STATUS));
                // Adding the cleanup to the subscriber runs it on unsubscribe, so the receiver
                // does not stay registered.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        manager.unregisterReceiver(receiver);
                    }
                }));
            }
        });
    }
}
