/*
 * Builds the widget views for every id the framework updates: the token list is backed by
 * AuthyWidgetService, an empty list shows widgetEmpty, and taps on the header or the empty view
 * open UnlockWidgetActivity. After the views are set, each list is told to reload its data. Fields
 * are injected in onReceive before the framework dispatches to the other callbacks, so
 * analyticsController is set when onEnabled and onDisabled report the first widget added and the
 * last removed.
 */
package com.zendetra.authy.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.activities.UnlockWidgetActivity;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.analytics.events.EventFactory;
import com.zendetra.authy.models.analytics.events.EventType;
import com.zendetra.authy.models.analytics.events.WidgetEvent;

import javax.inject.Inject;

/**
 * Home-screen widget listing the tokens' current codes (filled by AuthyWidgetService). While the
 * app is locked the list is empty and tapping the widget opens UnlockWidgetActivity.
 */
public class AuthyWidgetProvider extends AppWidgetProvider {
    @Inject AnalyticsController analyticsController;

    @Override public void onReceive(Context context, Intent intent) {
        // Must come before super.onReceive, which dispatches to onEnabled and onDisabled; the
        // other order would leave analyticsController null in sendEvent.
        Authy.inject(context, this);
        super.onReceive(context, intent);
    }

    @Override public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        Intent unlock = new Intent(context, UnlockWidgetActivity.class);
        // One PendingIntent shared by every widget id; FLAG_UPDATE_CURRENT reuses an existing one
        // with updated extras, and FLAG_IMMUTABLE keeps the sender from altering it.
        PendingIntent unlockIntent = PendingIntent.getActivity(context, 0, unlock,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        for (int id : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_tokens);
            Intent service = new Intent(context, AuthyWidgetService.class);
            service.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            views.setRemoteAdapter(R.id.widgetTokenList, service);
            // When the adapter reports zero rows, as it does while locked, widgetEmpty is shown in
            // the list's place, which is why it gets the unlock tap as well.
            views.setEmptyView(R.id.widgetTokenList, R.id.widgetEmpty);
            views.setOnClickPendingIntent(R.id.widgetHeader, unlockIntent);
            views.setOnClickPendingIntent(R.id.widgetEmpty, unlockIntent);
            manager.updateAppWidget(id, views);
        }
        // Makes each listed widget's factory run onDataSetChanged again, so rows follow the
        // current lock state and tokens.
        manager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widgetTokenList);
    }

    @Override public void onEnabled(Context context) {
        sendEvent(EventType.WIDGET_ADDED);
    }

    @Override public void onDisabled(Context context) {
        sendEvent(EventType.WIDGET_REMOVED);
    }

    private void sendEvent(EventType type) {
        // The cast requires EventFactory to return a WidgetEvent for both widget event types; any
        // other event class throws ClassCastException here.
        analyticsController.sendWidgetEvent((WidgetEvent) EventFactory.createEvent(type));
    }
}
