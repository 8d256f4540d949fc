package com.zendetra.authy.models;

import com.zendetra.authy.models.fingerprint.FingerprintHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binder<LockManager>} implementation which satisfies
 * Dagger's requirements for obtaining and injecting dependencies
 * for instances of {@code LockManager}.
 * <p>
 * <em>This class is an internal implementation detail of Dagger, and
 * should not be referenced by user code.</em>
 */
public final class LockManager$$InjectAdapter extends Binding<LockManager> implements MembersInjector<LockManager> {
    private Binding<FingerprintHelper> fingerprintHelper;

    /**
     * Creates a binding for {@code LockManager} injections.
     */
    public LockManager$$InjectAdapter() {
        // There is no provide key, so Dagger only injects fields into an existing LockManager and
        // never constructs one.
        super(null, "members/com.zendetra.authy.models.LockManager", false, LockManager.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // The key must equal FingerprintHelper's fully qualified name; renaming that class breaks
        // this lookup at link time.
        fingerprintHelper = (Binding<FingerprintHelper>) linker.requestBinding("com.zendetra.authy.models.fingerprint.FingerprintHelper", LockManager.class, getClass().getClassLoader());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(fingerprintHelper);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(LockManager object) {
        // attach must have run first, or the binding is still null.
        object.fingerprintHelper = fingerprintHelper.get();
    }
}
