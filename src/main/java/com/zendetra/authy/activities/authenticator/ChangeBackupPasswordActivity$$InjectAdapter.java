/*
 * Dagger binding that both builds a ChangeBackupPasswordActivity and fills its @Inject fields. The
 * linker calls attach first, which asks for one binding per injected field by its fully qualified
 * type name, plus a members-only binding for BaseActivity. getDependencies reports every one of
 * them as a members-injection dependency. injectMembers then copies each binding's get() into the
 * matching field and hands the inherited fields to the supertype binding. get and injectMembers
 * read the binding fields, so they depend on attach having run first.
 */
package com.zendetra.authy.activities.authenticator;

import com.zendetra.authy.activities.BaseActivity;
import com.zendetra.authy.models.BackupManager;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.PasswordTimestampProvider;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChangeBackupPasswordActivity$$InjectAdapter extends Binding<ChangeBackupPasswordActivity> implements Provider<ChangeBackupPasswordActivity>, MembersInjector<ChangeBackupPasswordActivity> {
  private Binding<Bus> bus;
  private Binding<PasswordTimestampProvider> timeStampStorage;
  private Binding<TokensCollection> tokensCollection;
  private Binding<BackupManager> backupManager;
  private Binding<AnalyticsController> analyticsController;
  private Binding<LockManager> lockManager;
  private Binding<BaseActivity> supertype;

  public ChangeBackupPasswordActivity$$InjectAdapter() {
    // The provide key is the class name and the members key is the same name with the "members/"
    // prefix. The false means instances are not shared as a singleton.
    super("com.zendetra.authy.activities.authenticator.ChangeBackupPasswordActivity", "members/com.zendetra.authy.activities.authenticator.ChangeBackupPasswordActivity", false, ChangeBackupPasswordActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The activity class is passed as the requester of each binding, along with this adapter's
    // class loader. The returned raw Binding is cast to the field's type, which is why unchecked
    // warnings are suppressed.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ChangeBackupPasswordActivity.class, getClass().getClassLoader());
    timeStampStorage = (Binding<PasswordTimestampProvider>) linker.requestBinding("com.zendetra.authy.models.PasswordTimestampProvider", ChangeBackupPasswordActivity.class, getClass().getClassLoader());
    tokensCollection = (Binding<TokensCollection>) linker.requestBinding("com.zendetra.authy.models.tokens.TokensCollection", ChangeBackupPasswordActivity.class, getClass().getClassLoader());
    backupManager = (Binding<BackupManager>) linker.requestBinding("com.zendetra.authy.models.BackupManager", ChangeBackupPasswordActivity.class, getClass().getClassLoader());
    analyticsController = (Binding<AnalyticsController>) linker.requestBinding("com.zendetra.authy.models.analytics.AnalyticsController", ChangeBackupPasswordActivity.class, getClass().getClassLoader());
    lockManager = (Binding<LockManager>) linker.requestBinding("com.zendetra.authy.models.LockManager", ChangeBackupPasswordActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for BaseActivity's field injection, not for a way to construct
    // it. The two extra flags are passed through to the linker.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.zendetra.authy.activities.BaseActivity", ChangeBackupPasswordActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // getBindings is left empty because every dependency is injected into a field and none comes
    // through a constructor.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(timeStampStorage);
    injectMembersBindings.add(tokensCollection);
    injectMembersBindings.add(backupManager);
    injectMembersBindings.add(analyticsController);
    injectMembersBindings.add(lockManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ChangeBackupPasswordActivity get() {
    // Uses the public no-argument constructor, then runs the same field injection as
    // injectMembers.
    ChangeBackupPasswordActivity result = new ChangeBackupPasswordActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChangeBackupPasswordActivity object) {
    // The fields are package-private in the activity, so they are assigned directly. The supertype
    // call comes last and fills the fields BaseActivity declares.
    object.bus = bus.get();
    object.timeStampStorage = timeStampStorage.get();
    object.tokensCollection = tokensCollection.get();
    object.backupManager = backupManager.get();
    object.analyticsController = analyticsController.get();
    object.lockManager = lockManager.get();
    supertype.injectMembers(object);
  }
}
