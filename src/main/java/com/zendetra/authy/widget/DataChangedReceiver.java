package com.zendetra.authy.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zendetra.authy.R;

/**
 * Told (by explicit broadcast) whenever the tokens or their order change; makes every home-screen
 * widget reload its token list.
 */
public class DataChangedReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) return;
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, AuthyWidgetProvider.class));
        manager.notifyAppWidgetViewDataChanged(ids, R.id.widgetTokenList);
    }
}
