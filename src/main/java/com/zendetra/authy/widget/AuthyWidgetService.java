/*
 * Feeds the widget's list rows from an in-memory snapshot of tokens that onDataSetChanged
 * rebuilds. The factory injects its fields in onCreate, so the lock manager and token collection
 * are set before the first data load; getCount and getViewAt read only the snapshot. While
 * lockManager.mustAskToken() is true the snapshot stays empty and the widget falls back to its
 * empty view.
 */
package com.zendetra.authy.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.exceptions.CryptoException;
import com.zendetra.authy.models.tokens.Token;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.util.Log;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Supplies the widget's rows: name and current code of each visible, decrypted token, and nothing
 * while the app is locked by its protection PIN.
 */
public class AuthyWidgetService extends RemoteViewsService {

    @Override public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A new factory per request, holding the application context rather than the service.
        return new AppRemoteViewsServiceFactory(getApplicationContext());
    }

    public static class AppRemoteViewsServiceFactory implements RemoteViewsFactory {
        @Inject TokensCollection tokensCollection;
        @Inject LockManager lockManager;
        private final Context context;
        private final List<Token> tokens = new ArrayList<>();

        public AppRemoteViewsServiceFactory(Context context) {
            this.context = context;
        }

        @Override public void onCreate() {
            Authy.inject(context, this);
        }

        @Override public void onDataSetChanged() {
            // Clearing first means a locked state leaves zero rows instead of the previous codes.
            tokens.clear();
            if (lockManager.mustAskToken()) return;
            // The collection is loaded synchronously only when empty; onDataSetChanged may block,
            // as the framework runs it off the main thread.
            if (tokensCollection.isEmpty()) tokensCollection.loadSync();
            for (Token token : tokensCollection.getVisibleApps()) {
                // Encrypted tokens are skipped, so they never get a row with a code.
                if (!token.isEncrypted()) tokens.add(token);
            }
        }

        @Override public void onDestroy() {
            tokens.clear();
        }

        @Override public int getCount() {
            return tokens.size();
        }

        @Override public RemoteViews getViewAt(int position) {
            Token token = tokens.get(position);
            RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_token_row);
            row.setTextViewText(R.id.widgetTokenName, token.getName());
            String otp;
            try {
                // A token whose code fails to compute still gets its row, with its name and a
                // blank code, so positions stay in line with getCount.
                otp = token.getOtp();
            } catch (CryptoException e) {
                Log.logException(e);
                otp = "";
            }
            row.setTextViewText(R.id.widgetTokenOtp, otp);
            return row;
        }

        @Override public RemoteViews getLoadingView() {
            // Null lets the framework show its default loading view.
            return null;
        }

        @Override public int getViewTypeCount() {
            return 1;
        }

        /**
         * Positions serve as ids and hasStableIds is false, so a change in order is treated as a
         * full change of the list.
         */
        @Override public long getItemId(int position) {
            return position;
        }

        @Override public boolean hasStableIds() {
            return false;
        }
    }
}
