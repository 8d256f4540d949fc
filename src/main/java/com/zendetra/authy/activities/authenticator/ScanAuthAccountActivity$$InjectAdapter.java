/*
 * Tells Dagger's linker how to build a ScanAuthAccountActivity and fill its injected fields.
 * attach() must run first; it resolves bindings for the three @Inject fields and for
 * BaseActivity's members. getDependencies then reports all four bindings to the linker as
 * members-injection dependencies. get() constructs the activity through its no-argument
 * constructor and passes it to injectMembers(), which sets this class's fields and then delegates
 * to the BaseActivity binding.
 */
package com.zendetra.authy.activities.authenticator;

import com.zendetra.authy.activities.BaseActivity;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.util.OtpUriHelper;
import com.zendetra.authy.util.PermissionsHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ScanAuthAccountActivity>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Creating a new {@link ScanAuthAccountActivity}.</li>
 * <li>Injecting the annotated fields.</li>
 * </ul>
 */
public final class ScanAuthAccountActivity$$InjectAdapter extends Binding<ScanAuthAccountActivity>
    implements Provider<ScanAuthAccountActivity>, MembersInjector<ScanAuthAccountActivity> {

  /**
   * These stay null until attach() runs, so get() or injectMembers() called before then would
   * fail.
   */
  private Binding<TokensCollection> tokensCollection;
  private Binding<PermissionsHelper> permissionsHelper;
  private Binding<OtpUriHelper> otpUriHelper;
  private Binding<BaseActivity> supertype;

  /** Creates a new adapter for ScanAuthAccountActivity. */
  public ScanAuthAccountActivity$$InjectAdapter() {
      // Registers both the provide key and the "members/" key for the activity, passes false for
      // the singleton flag, and names the activity class as the requirer.
      super("com.zendetra.authy.activities.authenticator.ScanAuthAccountActivity", "members/com.zendetra.authy.activities.authenticator.ScanAuthAccountActivity", false, ScanAuthAccountActivity.class);
  }

  /**
   * Attaches this adapter to {@code linker}.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    tokensCollection = (Binding<TokensCollection>) linker.requestBinding("com.zendetra.authy.models.tokens.TokensCollection", ScanAuthAccountActivity.class, getClass().getClassLoader());
    permissionsHelper = (Binding<PermissionsHelper>) linker.requestBinding("com.zendetra.authy.util.PermissionsHelper", ScanAuthAccountActivity.class, getClass().getClassLoader());
    otpUriHelper = (Binding<OtpUriHelper>) linker.requestBinding("com.zendetra.authy.util.OtpUriHelper", ScanAuthAccountActivity.class, getClass().getClassLoader());
    // The superclass is requested by its "members/" key, so this binding only injects
    // BaseActivity's fields on an existing object and never creates a BaseActivity.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.zendetra.authy.activities.BaseActivity", ScanAuthAccountActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Notifies {@code linker} of all of the dependencies of this binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members-injection set; getBindings is left untouched.
    injectMembersBindings.add(tokensCollection);
    injectMembersBindings.add(permissionsHelper);
    injectMembersBindings.add(otpUriHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ScanAuthAccountActivity get() {
    ScanAuthAccountActivity result = new ScanAuthAccountActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ScanAuthAccountActivity object) {
    object.tokensCollection = tokensCollection.get();
    object.permissionsHelper = permissionsHelper.get();
    object.otpUriHelper = otpUriHelper.get();
    // BaseActivity's fields are filled after this class's fields.
    supertype.injectMembers(object);
  }

}
