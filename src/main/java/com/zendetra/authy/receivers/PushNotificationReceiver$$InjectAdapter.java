/*
 * Dagger binding for PushNotificationReceiver. attach looks up the bindings for TokensCollection
 * and NotificationHelper, getDependencies reports both as members-injection dependencies, and
 * injectMembers copies their values into the receiver's package-visible fields. get builds a
 * receiver with its no-argument constructor and then injects it, so attach must have run first or
 * the binding fields are still null.
 */
package com.zendetra.authy.receivers;

import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.util.NotificationHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A per-type Binding for {@link PushNotificationReceiver}, injecting its
 * {@link javax.inject.Inject @Inject}-annotated fields.
 */
public final class PushNotificationReceiver$$InjectAdapter
    extends Binding<PushNotificationReceiver>
    implements Provider<PushNotificationReceiver>, MembersInjector<PushNotificationReceiver> {
  private Binding<TokensCollection> tokensCollection;
  private Binding<NotificationHelper> notificationHelper;

  public PushNotificationReceiver$$InjectAdapter() {
    // Registers both a provide key and a members key for the receiver, not as a singleton, so each
    // get call yields a new instance.
    super("com.zendetra.authy.receivers.PushNotificationReceiver",
        "members/com.zendetra.authy.receivers.PushNotificationReceiver",
        false, PushNotificationReceiver.class);
  }
  @Override public void attach(Linker linker) {
    // Each dependency is looked up by fully qualified class name, with the receiver class given as
    // the requester.
    tokensCollection = (Binding<TokensCollection>)linker
        .requestBinding("com.zendetra.authy.models.tokens.TokensCollection", PushNotificationReceiver.class,
            getClass().getClassLoader());
    notificationHelper = (Binding<NotificationHelper>)linker
        .requestBinding("com.zendetra.authy.util.NotificationHelper", PushNotificationReceiver.class,
            getClass().getClassLoader());
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings,
                                        Set<Binding<?>> injectMembersBindings) {
    // Only members bindings are added, since get passes no constructor arguments.
    injectMembersBindings.add(tokensCollection);
    injectMembersBindings.add(notificationHelper);
  }
  @Override public PushNotificationReceiver get() {
    PushNotificationReceiver result = new PushNotificationReceiver();
    injectMembers(result);
    return result;
  }
  @Override public void injectMembers(PushNotificationReceiver object) {
    object.tokensCollection = tokensCollection.get();
    object.notificationHelper = notificationHelper.get();
  }
}
