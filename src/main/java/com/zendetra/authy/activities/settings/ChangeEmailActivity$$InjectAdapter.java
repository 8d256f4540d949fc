/*
 * Builds ChangeEmailActivity instances and injects their fields through Dagger's runtime binding
 * model, including the fields declared in BaseActivity. attach has to run first: it requests the
 * three field bindings by class name and the superclass's members binding by its members/ key.
 * getDependencies reports all four bindings to the linker as members-injection dependencies. get
 * creates an activity with the no-argument constructor and passes it to injectMembers.
 */
package com.zendetra.authy.activities.settings;

import com.zendetra.authy.activities.BaseActivity;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.api.apis.AccountApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/** Dagger Injections Adapter for the file ChangeEmailActivity */
public final class ChangeEmailActivity$$InjectAdapter extends Binding<ChangeEmailActivity> implements Provider<ChangeEmailActivity>, MembersInjector<ChangeEmailActivity>{
    /**
     * All four bindings are null until attach runs.
     */
    private Binding<UserIdProvider> userIdStorage;
    private Binding<AccountApi> usersApi;
    private Binding<AnalyticsController> analyticsController;
    private Binding<BaseActivity> supertype;

    public ChangeEmailActivity$$InjectAdapter() {
        // false marks the binding as not a singleton, so each call to get creates a new activity.
        super("com.zendetra.authy.activities.settings.ChangeEmailActivity", "members/com.zendetra.authy.activities.settings.ChangeEmailActivity", false, ChangeEmailActivity.class);
    }

    /** Used internally to link bindings/providers together at run time
    according to their dependency graph.*/
    public void attach(Linker linker) {
        userIdStorage = (Binding<UserIdProvider>)linker.requestBinding("com.zendetra.authy.models.UserIdProvider", ChangeEmailActivity.class, getClass().getClassLoader());
        usersApi = (Binding<AccountApi>)linker.requestBinding("com.zendetra.authy.models.api.apis.AccountApi", ChangeEmailActivity.class, getClass().getClassLoader());
        analyticsController = (Binding<AnalyticsController>)linker.requestBinding("com.zendetra.authy.models.analytics.AnalyticsController", ChangeEmailActivity.class, getClass().getClassLoader());
        // The members/ key asks for BaseActivity's field injector rather than a provider of
        // BaseActivity instances.
        supertype = (Binding<BaseActivity>)linker.requestBinding("members/com.zendetra.authy.activities.BaseActivity", ChangeEmailActivity.class, getClass().getClassLoader(), false, true);
    }

    /** Used internally to specify transitive dependencies to the linker.*/
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(userIdStorage);
        injectMembersBindings.add(usersApi);
        injectMembersBindings.add(analyticsController);
        // Including the supertype makes the linker resolve BaseActivity's own dependencies before
        // this adapter is used.
        injectMembersBindings.add(supertype);
    }

    /** Returns a new instance of the ChangeEmailActivity and injects its members*/
    @Override
    public ChangeEmailActivity get() {
        ChangeEmailActivity result = new ChangeEmailActivity();
        injectMembers(result);
        return result;
    }

    /** injects the dependencies into the ChangeEmailActivity*/
    @Override
    public void injectMembers(ChangeEmailActivity object) {
        object.userIdStorage = userIdStorage.get();
        object.usersApi = usersApi.get();
        object.analyticsController = analyticsController.get();
        // After the three fields declared here are set, the superclass's fields are filled by its
        // own injector.
        supertype.injectMembers(object);
    }
}
