/*
 * Declares the push-approval objects for the app's object graph: a transaction manager, the
 * OneTouch account collection, a hit-key provider, a provider of logos and account names for
 * approval requests, a OneTouch client and a Firebase manager. Every method is @Singleton, so each
 * result is created once and shared. The transaction manager is assembled from the account
 * collection and the OneTouch client supplied by this same module, plus bindings from the included
 * modules. The OneTouch client rests on a Retrofit RestAdapter whose HTTP client and request
 * interceptor are built from the Context.
 */
package com.zendetra.authy.modules;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zendetra.authy.R;
import com.zendetra.authy.models.DeviceIdProvider;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.api.AuthyServer;
import com.zendetra.authy.models.api.requestInterceptors.CompleteParamsRequestInterceptor;
import com.zendetra.authy.models.api.ssl.ApacheSSLClient;
import com.zendetra.authy.models.hit.HitKeyProvider;
import com.zendetra.authy.models.hit.TransactionAssetsProvider;
import com.zendetra.authy.models.hit.TransactionManager;
import com.zendetra.authy.models.hit.TransactionManagerImpl;
import com.zendetra.authy.models.onetouch.OneTouchAccountCollection;
import com.zendetra.authy.util.FirebaseManager;
import com.zendetra.authy.util.NotificationHelper;
import com.zendetra.onetouch.OneTouch;
import com.zendetra.onetouch.models.ApprovalRequest;
import com.zendetra.onetouch.models.DefaultOneTouch;
import com.zendetra.onetouch.models.api.NewOneTouchApi;
import com.squareup.otto.Bus;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RestAdapter;

/**
 * The included modules join the graph together with this one. library = true keeps bindings that
 * no entry point uses from being reported.
 */
@dagger.Module(includes = {
        BusModule.class,
        AndroidModule.class,
        ModelsModule.class,
}, library = true)
public class PushAuthenticationModule {

    public PushAuthenticationModule() {
    }

    @Provides
    @Singleton
    public TransactionManager providesAccountsCollection(
            Context context, Bus bus, OneTouchAccountCollection oneTouchAccountCollection,
            DeviceIdProvider deviceIdProvider, OneTouch oneTouch) {
        return new TransactionManagerImpl(context, bus, oneTouchAccountCollection,
                deviceIdProvider, oneTouch);
    }

    @Provides
    @Singleton
    public OneTouchAccountCollection providesOneTouchAccountCollection() {
        return new OneTouchAccountCollection();
    }

    @Provides
    @Singleton
    public HitKeyProvider providesHitKeyProvider() {
        return null;
    }

    @Provides
    @Singleton
    public TransactionAssetsProvider providesTransactionAssetsProvider(final Context context) {
        // The Context is captured by the anonymous class, which is why the parameter is final.
        // Both logo methods ignore the request, so every approval request shows the same two
        // drawables.
        return new TransactionAssetsProvider() {
            @Override
            public Drawable getLogo(ApprovalRequest request) {
                return context.getResources().getDrawable(R.drawable.authy_logo);
            }

            @Override
            public Drawable getSmallLogo(ApprovalRequest request) {
                return context.getResources().getDrawable(R.drawable.authy_sidebar);
            }

            @Override
            public String getAccountName(ApprovalRequest request) {
                // The result is built from the request's serial id; for example, a serial id of 42
                // yields "Customer: 42".
                return "Customer: " + request.getSerialId();
            }
        };
    }

    @Provides @Singleton
    public OneTouch providesOneTouch(Context context) {
        // Builds the REST interface for OneTouch calls. The endpoint is an AuthyServer,
        // LogLevel.NONE turns off Retrofit's request and response logging, the HTTP client is an
        // ApacheSSLClient built from the Context, and the interceptor runs on every request before
        // it is sent.
        NewOneTouchApi newOneTouchApi = new RestAdapter.Builder()
                .setEndpoint(new AuthyServer())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(new ApacheSSLClient(context))
                .setRequestInterceptor(new CompleteParamsRequestInterceptor(context))
                .build()
                .create(NewOneTouchApi.class);
        // The builder needs the Context and receives the REST interface created above; build()
        // produces the single client that the rest of the graph shares.
        DefaultOneTouch.Builder builder = new DefaultOneTouch.Builder(context)
                .setNewOneTouchApi(newOneTouchApi);
        return builder.build();
    }

    @Provides @Singleton
    public FirebaseManager providesFirebaseManager(Context context, AnalyticsController analyticsController, NotificationHelper notificationHelper) {
        // Passes the three injected dependencies straight to the constructor, in the same order.
        return new FirebaseManager(context, analyticsController, notificationHelper);
    }
}
