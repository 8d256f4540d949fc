/*
 * Declares the one method that takes each enriched analytics event for delivery.
 */
package com.zendetra.authy.models.analytics;

import com.zendetra.authy.models.analytics.events.AnalyticsEvent;

public interface AnalyticsManager {
    void sendEvent(AnalyticsEvent event);
}
