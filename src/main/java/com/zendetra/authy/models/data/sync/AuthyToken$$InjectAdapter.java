/*
 * Dagger binding that fills the injected fields of an existing AuthyToken. attach looks up one
 * binding per dependency from the Linker by its key string. getDependencies reports all of them as
 * members-injection dependencies. injectMembers reads each binding into the token and then hands
 * the same object to AbstractToken's members binding. attach must run before injectMembers,
 * because every binding field is null until then.
 */
package com.zendetra.authy.models.data.sync;

import android.content.Context;

import com.zendetra.authy.models.DeviceIdProvider;
import com.zendetra.authy.models.api.apis.AppsApi;
import com.zendetra.authy.models.otp.OtpGenerator;
import com.zendetra.authy.models.tokens.AbstractToken;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Compile-time finalized adapter for AuthyToken.
 */
public final class AuthyToken$$InjectAdapter extends Binding<AuthyToken>
    implements MembersInjector<AuthyToken> {
    private Binding<OtpGenerator> otpGenerator;
    private Binding<Lazy<AppsApi>> registrationApi;
    private Binding<Lazy<DeviceIdProvider>> deviceIdProvider;
    private Binding<Context> context;
    private Binding<AbstractToken> supertype;

    public AuthyToken$$InjectAdapter() {
        // A null provide key with only a members key means this binding injects fields into tokens
        // created elsewhere; it never constructs them, which suits AuthyToken's private
        // constructor.
        super(null, "members/com.zendetra.authy.models.data.sync.AuthyToken", false, AuthyToken.class);
    }

    @Override
    public void attach(Linker linker) {
        otpGenerator =
            (Binding<OtpGenerator>) linker
                .requestBinding("com.zendetra.authy.models.otp.OtpGenerator", AuthyToken.class,
                    getClass().getClassLoader());
        // The Lazy keys give the token wrappers whose AppsApi and DeviceIdProvider are only
        // resolved when get() is first called on them.
        registrationApi = (Binding<Lazy<AppsApi>>) linker
            .requestBinding("dagger.Lazy<com.zendetra.authy.models.api.apis.AppsApi>",
                AuthyToken.class, getClass().getClassLoader());
        deviceIdProvider = (Binding<Lazy<DeviceIdProvider>>) linker.requestBinding(
            "dagger.Lazy<com.zendetra.authy.models.DeviceIdProvider>", AuthyToken.class,
            getClass().getClassLoader());
        context = (Binding<Context>) linker
            .requestBinding("android.content.Context", AuthyToken.class, getClass().getClassLoader());
        // This requests the supertype's members binding rather than a provider, so the fields
        // AbstractToken declares are injected as well.
        supertype = (Binding<AbstractToken>) linker.requestBinding(
            "members/com.zendetra.authy.models.tokens.AbstractToken", AuthyToken.class,
            getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(otpGenerator);
        injectMembersBindings.add(registrationApi);
        injectMembersBindings.add(deviceIdProvider);
        injectMembersBindings.add(context);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(AuthyToken object) {
        object.otpGenerator = otpGenerator.get();
        object.registrationApi = registrationApi.get();
        object.deviceIdProvider = deviceIdProvider.get();
        object.context = context.get();
        // Superclass fields are injected after this class's own four fields, on the same object.
        supertype.injectMembers(object);
    }
}
