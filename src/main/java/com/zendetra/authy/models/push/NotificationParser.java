/*
 * Routes an incoming push intent to the first registered matcher that accepts it. Matchers are
 * tried in the order they were added, and runOnMatch tests and acts in one step, so at most one
 * action runs for each notification. TypeNotifMatcher implements matching by comparing the
 * intent's "type" string extra with the subclass's getType.
 */
package com.zendetra.authy.models.push;

import android.content.Context;
import android.content.Intent;

import com.zendetra.authy.util.Log;
import com.zendetra.authy.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class NotificationParser {

    /**
     * Insertion order is priority order, and duplicates are allowed.
     */
    private List<NotificationMatcher> matchers = new ArrayList<>();

    public void addMatcher(NotificationMatcher notificationMatcher) {
        matchers.add(notificationMatcher);
    }

    public boolean isEmpty() {
        return matchers.isEmpty();
    }

    public void addAll(List<? extends NotificationMatcher> matchers){
        this.matchers.addAll(matchers);
    }

    public void onNotificationReceived(Intent intent) {
        Log.d("Processing new push notification: " + LogHelper.getDescriptiveIntentString(intent));
        for (NotificationMatcher matcher : matchers) {
            boolean hasMatch = matcher.runOnMatch(intent);
            Log.d("matcher " + matcher + " has match: " + hasMatch);
            // Stopping at the first match means later matchers never see this intent; if none
            // match, nothing happens.
            if (hasMatch) break;
        }
    }

    public static abstract class TypeNotifMatcher extends NotificationMatcher {

        static final String EXTRA_TYPE = "type";

        public TypeNotifMatcher(Context context) {
            super(context);
        }

        @Override
        public boolean matches(Intent intent) {
            // A push without a "type" extra yields null here.
            String notificationType = intent.getStringExtra(EXTRA_TYPE);
            String localType = getType();
            return typeMatches(localType, notificationType);
        }

        private boolean typeMatches(String a, String b) {
            // A null on either side never matches, so untyped pushes pass by every
            // TypeNotifMatcher.
            return a != null && b != null && a.equals(b);
        }

        public abstract String getType();
    }

    public static abstract class NotificationMatcher {

        protected Context context;

        public NotificationMatcher(Context context) {
            this.context = context;
        }

        public boolean runOnMatch(Intent intent) {
            boolean match = matches(intent);
            // performAction runs only after matches returned true, and the match result is
            // returned whether or not the action did anything.
            if (match) performAction(intent);
            return match;
        }

        @Override
        public String toString() {
            // Gives the simple class name shown in the parser's debug log.
            return this.getClass().getSimpleName();
        }

        abstract public boolean matches(Intent intent);

        abstract public void performAction(Intent intent);
    }
}
