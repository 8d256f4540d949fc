/*
 * At construction the button gets its analytics controller injected from the app. Each
 * performClick builds a LINK_BUTTON_CLICKED event carrying the current link type and sends it,
 * then runs the normal click handling.
 */
package com.zendetra.authy.ui.common;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.zendetra.authy.Authy;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.analytics.events.EventFactory;
import com.zendetra.authy.models.analytics.events.EventType;
import com.zendetra.authy.models.analytics.events.LinkButtonEvent;

import javax.inject.Inject;

/**
 * Link-style button (privacy policy, forgot PIN/password). Each click is reported as a
 * LINK_BUTTON_CLICKED analytics event carrying the link type before the click listener runs.
 */
public class LinkButton extends AppCompatButton {
    @Inject AnalyticsController analyticsController;
    /**
     * Clicks are reported as UNKNOWN until setLinkType is called.
     */
    private String linkType = LinkButtonEvent.UNKNOWN;

    public LinkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection is skipped in the layout editor's preview, so analyticsController stays null
        // there.
        if (!isInEditMode()) Authy.inject(context, this);
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    @Override public boolean performClick() {
        // With no controller, the click still goes through, only without an event.
        if (analyticsController != null) {
            LinkButtonEvent event = (LinkButtonEvent) EventFactory.createEvent(EventType.LINK_BUTTON_CLICKED);
            event.setLinkType(linkType);
            analyticsController.sendLinkButtonEvent(event);
        }
        return super.performClick();
    }
}
