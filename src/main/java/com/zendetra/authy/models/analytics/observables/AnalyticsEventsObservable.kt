/*
 * Publishes analytics events through a PublishSubject, either immediately or after a delay on the
 * main thread's looper.
 */
package com.zendetra.authy.models.analytics.observables

import android.os.Handler
import android.os.Looper
import com.zendetra.authy.models.analytics.events.AnalyticsEvent
import rx.Observable
import rx.subjects.PublishSubject

class AnalyticsEventsObservable {

    /**
     * A PublishSubject keeps no history, so subscribers get only the events emitted after they
     * subscribe.
     */
    private val eventsQueue: PublishSubject<AnalyticsEvent> = PublishSubject.create()
    private val handler = Handler(Looper.getMainLooper())

    val observable: Observable<AnalyticsEvent>
        get() = eventsQueue

    @JvmOverloads
    fun add(event: AnalyticsEvent, delayed: Boolean = false) {
        if (delayed) {
            // Delayed events reach subscribers 500 ms later on the main thread.
            handler.postDelayed({
                eventsQueue.onNext(event)
            }, 500)
        } else {
            eventsQueue.onNext(event)
        }
    }
}
