/*
 * Dagger binding adapter that creates a PinRegistrationFilterActivity and injects its LockManager
 * and MasterApp fields. attach resolves both bindings through the linker and must run before get
 * or injectMembers. getDependencies reports the two bindings so the graph can link them.
 */
package com.zendetra.authy.activities.registration;

import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.MasterApp;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PinRegistrationFilterActivity$$InjectAdapter extends Binding<PinRegistrationFilterActivity>
		implements Provider<PinRegistrationFilterActivity>, MembersInjector<PinRegistrationFilterActivity> {
	private Binding<LockManager> lockManager;
	private Binding<MasterApp> masterApp;

	/**
	 * Passes the provide key, the "members/" key, false so a new instance is made on each call,
	 * and the class that requires the binding.
	 */
	public PinRegistrationFilterActivity$$InjectAdapter() {
		super("com.zendetra.authy.activities.registration.PinRegistrationFilterActivity",
				"members/com.zendetra.authy.activities.registration.PinRegistrationFilterActivity", false,
				PinRegistrationFilterActivity.class);
	}

	@Override
	public void attach(Linker linker) {
		// Keys are fully qualified class names, resolved with this adapter's class loader.
		lockManager = (Binding<LockManager>) linker.requestBinding("com.zendetra.authy.models.LockManager",
				PinRegistrationFilterActivity.class, getClass().getClassLoader());
		masterApp = (Binding<MasterApp>) linker.requestBinding("com.zendetra.authy.models.MasterApp",
				PinRegistrationFilterActivity.class, getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> injectedBindings,
			Set<Binding<?>> dependencies) {
		dependencies.add(lockManager);
		dependencies.add(masterApp);
	}

	@Override
	public PinRegistrationFilterActivity get() {
		// Constructs the activity and fills its fields in the same way injectMembers does for an
		// instance that Android created.
		PinRegistrationFilterActivity result = new PinRegistrationFilterActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(PinRegistrationFilterActivity object) {
		object.lockManager = lockManager.get();
		object.masterApp = masterApp.get();
	}
}
