package com.zendetra.authy.ui.viewholders.tokens;

import com.zendetra.authy.models.BackupManager;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.ui.viewholders.ViewHolder;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A per-type adapter that knows how to inject fields of {@link DecryptAccountsViewHolder}.
 */
public final class DecryptAccountsViewHolder$$InjectAdapter extends Binding<DecryptAccountsViewHolder> implements MembersInjector<DecryptAccountsViewHolder> {
  /**
   * Null until attach() runs; injectMembers depends on attach having linked them.
   */
  private Binding<Bus> bus;
  private Binding<BackupManager> backupManager;
  private Binding<TokensCollection> tokensCollection;
  private Binding<ViewHolder> supertype;

  public DecryptAccountsViewHolder$$InjectAdapter() {
    // A null provide key and a members key mean this binding only fills fields and never
    // constructs the type; false means not a singleton.
    super(null, "members/com.zendetra.authy.ui.viewholders.tokens.DecryptAccountsViewHolder", false, DecryptAccountsViewHolder.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DecryptAccountsViewHolder.class, getClass().getClassLoader());
    backupManager = (Binding<BackupManager>) linker.requestBinding("com.zendetra.authy.models.BackupManager", DecryptAccountsViewHolder.class, getClass().getClassLoader());
    tokensCollection = (Binding<TokensCollection>) linker.requestBinding("com.zendetra.authy.models.tokens.TokensCollection", DecryptAccountsViewHolder.class, getClass().getClassLoader());
    // Requested so ViewHolder's own injected fields are filled too; the trailing flags let linking
    // succeed even if ViewHolder has none.
    supertype = (Binding<ViewHolder>) linker.requestBinding("members/com.zendetra.authy.ui.viewholders.ViewHolder", DecryptAccountsViewHolder.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather dependencies
   * This allows this adapter to fulfill dependency requests
   * of dependent adapters.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All go to the members set because they are needed only when injecting into an existing
    // object.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(backupManager);
    injectMembersBindings.add(tokensCollection);
    injectMembersBindings.add(supertype);
  }

  /**
   * Resolve the field and method dependencies on a supplied {@link DecryptAccountsViewHolder} object.
   */
  @Override
  public void injectMembers(DecryptAccountsViewHolder object) {
    object.bus = bus.get();
    object.backupManager = backupManager.get();
    object.tokensCollection = tokensCollection.get();
    // This class's fields are set first, then the supertype's.
    supertype.injectMembers(object);
  }
}
