/*
 * Account event for one-touch actions; all of its setup comes from AccountEvent's constructor.
 */
package com.zendetra.authy.models.analytics.events;

public class OneTouchEvent extends AccountEvent {

    public OneTouchEvent(EventType type) {
        super(type);
    }
}
