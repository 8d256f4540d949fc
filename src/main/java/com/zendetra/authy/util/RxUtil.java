/*
 * Turns Android broadcasts into an RxJava 1 Observable.
 */
package com.zendetra.authy.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;

public class RxUtil {

    public static Observable<Intent> fromBroadcast(final Context context, final IntentFilter filter) {
        // Each subscription registers its own receiver with filter and emits every matching
        // Intent, and the stream never completes on its own. LATEST backpressure keeps only the
        // newest undelivered intent when the subscriber falls behind.
        return Observable.create(new Action1<Emitter<Intent>>() {
            @Override
            public void call(final Emitter<Intent> intentEmitter) {
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        intentEmitter.onNext(intent);
                    }
                };
                intentEmitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        // Uses the outer context captured by fromBroadcast, not the one passed to
                        // onReceive, so the receiver is removed from the same context that
                        // registered it when the subscription is cancelled.
                        context.unregisterReceiver(receiver);
                    }
                });
                context.registerReceiver(receiver, filter);
            }
        }, Emitter.BackpressureMode.LATEST);
    }
}
