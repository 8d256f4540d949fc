package com.zendetra.authy.models;

import com.zendetra.authy.models.onetouch.OneTouchAccountCollection;
import com.zendetra.authy.models.tokens.TokensCollection;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder<OTBridge>} implementation which satisfies
 * Dagger's requirements for obtaining and injecting dependencies
 * for instances of {@code OTBridge}.
 * <p>
 * <em>This class is an internal implementation detail of Dagger, and
 * should not be referenced by user code.</em>
 */
public final class OTBridge$$InjectAdapter extends Binding<OTBridge> implements Provider<OTBridge>,
        MembersInjector<OTBridge> {
    private Binding<OneTouchAccountCollection> oneTouchAccountCollection;
    private Binding<TokensCollection> tokensCollection;

    /**
     * Creates a binding for {@code OTBridge} injections.
     */
    public OTBridge$$InjectAdapter() {
        // Has a provide key as well as a members key, so Dagger can both construct an OTBridge
        // through get() and inject an existing one.
        super("com.zendetra.authy.models.OTBridge", "members/com.zendetra.authy.models.OTBridge", false, OTBridge.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Keys must match the fully qualified class names; renaming either class breaks these
        // lookups.
        oneTouchAccountCollection = (Binding<OneTouchAccountCollection>) linker.requestBinding("com.zendetra.authy.models.onetouch.OneTouchAccountCollection", OTBridge.class, getClass().getClassLoader());
        tokensCollection = (Binding<TokensCollection>) linker.requestBinding("com.zendetra.authy.models.tokens.TokensCollection", OTBridge.class, getClass().getClassLoader());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only member bindings are listed. getBindings stays empty because construction uses the
        // no-arg constructor.
        injectMembersBindings.add(oneTouchAccountCollection);
        injectMembersBindings.add(tokensCollection);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public OTBridge get() {
        // Builds with the no-arg constructor, then injects. Both fields are null until
        // injectMembers returns.
        OTBridge result = new OTBridge();
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(OTBridge object) {
        // attach must have run first, or the bindings are null.
        object.oneTouchAccountCollection = oneTouchAccountCollection.get();
        object.tokensCollection = tokensCollection.get();
    }
}
