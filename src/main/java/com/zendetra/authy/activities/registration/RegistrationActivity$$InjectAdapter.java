/*
 * Supplies RegistrationActivity instances and fills their injected fields for a Dagger object
 * graph. attach asks the linker for the AnalyticsController and MasterApp bindings by key.
 * getDependencies reports both as members-injection dependencies so the graph can check them.
 * injectMembers copies each binding's current value into the activity's package-visible fields,
 * and get builds a new activity and injects it the same way. attach must run before get or
 * injectMembers, or the binding fields are still null.
 */
package com.zendetra.authy.activities.registration;

import com.zendetra.authy.models.MasterApp;
import com.zendetra.authy.models.analytics.AnalyticsController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RegistrationActivity$$InjectAdapter extends Binding<RegistrationActivity> implements Provider<RegistrationActivity>, MembersInjector<RegistrationActivity> {
    private Binding<AnalyticsController> analyticsController;
    private Binding<MasterApp> masterApp;

    public RegistrationActivity$$InjectAdapter() {
        // The two keys are the provide key and the members key; false marks the binding as not a
        // singleton, so each get call returns a new activity.
        super("com.zendetra.authy.activities.registration.RegistrationActivity", "members/com.zendetra.authy.activities.registration.RegistrationActivity", false, RegistrationActivity.class);
    }

    public void attach(Linker linker) {
        this.analyticsController = (Binding) linker.requestBinding("com.zendetra.authy.models.analytics.AnalyticsController", RegistrationActivity.class, getClass().getClassLoader());
        this.masterApp = (Binding) linker.requestBinding("com.zendetra.authy.models.MasterApp", RegistrationActivity.class, getClass().getClassLoader());
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.analyticsController);
        injectMembersBindings.add(this.masterApp);
    }

    public RegistrationActivity get() {
        RegistrationActivity result = new RegistrationActivity();
        injectMembers(result);
        return result;
    }

    public void injectMembers(RegistrationActivity object) {
        object.analyticsController = (AnalyticsController) this.analyticsController.get();
        object.masterApp = (MasterApp) this.masterApp.get();
    }
}
