package com.zendetra.authy;

import android.app.Application;
import android.content.Context;

import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.modules.AndroidModule;
import com.zendetra.authy.modules.AuthyModule;
import com.zendetra.authy.util.ActivityHelper;
import com.zendetra.authy.util.CrashHandler;
import com.raizlabs.android.dbflow.config.FlowManager;

import javax.inject.Inject;

import dagger.ObjectGraph;

/**
 * The application: builds the Dagger graph from the app's modules and sets up what every screen
 * needs before the first one starts.
 */
public class Authy extends Application {

    private static Authy instance;

    private ObjectGraph objectGraph;

    @Inject
    AnalyticsController analyticsController;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ActivityHelper.setApplicationContext(this);
        FlowManager.init(this);
        objectGraph = ObjectGraph.create(new AuthyModule(), new AndroidModule(this));
        objectGraph.inject(this);
        new CrashHandler(this, analyticsController);
    }

    public static Context getAppContext() {
        return instance;
    }

    public static void inject(Context context) {
        inject(context, context);
    }

    public static void inject(Context context, Object target) {
        getGraph(context).inject(target);
    }

    /**
     * Injects a screen whose own module adds bindings to the application's graph.
     */
    public static void inject(Context context, Object target, Object module) {
        getGraph(context).plus(module).inject(target);
    }

    private static ObjectGraph getGraph(Context context) {
        return ((Authy) context.getApplicationContext()).objectGraph;
    }
}
