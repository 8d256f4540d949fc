/*
 * Dagger binding adapter that builds an OpenTokenFilterActivity and fills its three injected
 * fields. The linker must call attach first, because that is where the bindings for
 * TokensCollection, MasterApp and IntentHelper are looked up. getDependencies then reports those
 * three bindings to the graph. get and injectMembers read them through each binding's get().
 */
package com.zendetra.authy.activities.registration;

import com.zendetra.authy.models.MasterApp;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.util.IntentHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OpenTokenFilterActivity$$InjectAdapter extends Binding<OpenTokenFilterActivity>
		implements Provider<OpenTokenFilterActivity>, MembersInjector<OpenTokenFilterActivity> {
	private Binding<IntentHelper> intentHelper;
	private Binding<com.zendetra.authy.models.MasterApp> masterApp;
	private Binding<com.zendetra.authy.models.tokens.TokensCollection> tokensCollection;

	/**
	 * Passes the provide key and the "members/" key for this class, false so that no single
	 * instance is kept, and the class as the type that requires the binding.
	 */
	public OpenTokenFilterActivity$$InjectAdapter() {
		super("com.zendetra.authy.activities.registration.OpenTokenFilterActivity",
				"members/com.zendetra.authy.activities.registration.OpenTokenFilterActivity", false,
				OpenTokenFilterActivity.class);
	}

	@Override
	public void attach(Linker linker) {
		// Each lookup uses the fully qualified class name as its key and this adapter's class
		// loader; these fields stay null until attach runs.
		tokensCollection = (Binding<TokensCollection>) linker.requestBinding("com.zendetra.authy.models.tokens.TokensCollection",
				OpenTokenFilterActivity.class, getClass().getClassLoader());
		masterApp = (Binding<MasterApp>) linker.requestBinding("com.zendetra.authy.models.MasterApp",
				OpenTokenFilterActivity.class, getClass().getClassLoader());
		intentHelper = (Binding<IntentHelper>) linker.requestBinding("com.zendetra.authy.util.IntentHelper",
				OpenTokenFilterActivity.class, getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> injectedBindings,
			Set<Binding<?>> dependencies) {
		// The injected-bindings set is left untouched, because this activity has no injected
		// supertype.
		dependencies.add(tokensCollection);
		dependencies.add(masterApp);
		dependencies.add(intentHelper);
	}

	@Override
	public OpenTokenFilterActivity get() {
		// Uses the no-argument constructor, then injects the fields; Android normally creates
		// activities itself and passes them to injectMembers.
		OpenTokenFilterActivity result = new OpenTokenFilterActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(OpenTokenFilterActivity object) {
		// Assigns directly to the activity's package-visible fields, in the same order the
		// bindings were requested.
		object.tokensCollection = tokensCollection.get();
		object.masterApp = masterApp.get();
		object.intentHelper = intentHelper.get();
	}
}
