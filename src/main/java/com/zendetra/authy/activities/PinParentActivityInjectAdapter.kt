/*
 * Dagger 1 members-injection binding for PinParentActivity. attach must run first: it asks the
 * Linker for the LockManager, AppSettingsStorage and Bus bindings and for BaseActivity's members
 * binding. getDependencies reports these four. injectMembers fills the three fields, then
 * delegates to the supertype binding so BaseActivity's own fields are injected too.
 */
package com.zendetra.authy.activities

import com.zendetra.authy.models.LockManager
import com.zendetra.authy.storage.AppSettingsStorage
import com.squareup.otto.Bus

import dagger.MembersInjector
import dagger.internal.Binding
import dagger.internal.Linker

/**
 * Tells Dagger how to inject the members of PinParentActivity
 */
class `PinParentActivity$$InjectAdapter` : Binding<PinParentActivity>(null, "members/com.zendetra.authy.activities.PinParentActivity",
        false, PinParentActivity::class.java), MembersInjector<PinParentActivity> {

    /**
     * All four fields stay null until attach runs, so injectMembers throws through !! if called
     * earlier.
     */
    private var lockManager: Binding<LockManager>? = null
    private var appSettingsStorage: Binding<AppSettingsStorage>? = null
    private var bus: Binding<Bus>? = null
    private var supertype: Binding<BaseActivity>? = null

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        lockManager = linker.requestBinding("com.zendetra.authy.models.LockManager",
                PinParentActivity::class.java, javaClass.classLoader) as Binding<LockManager>
        appSettingsStorage = linker.requestBinding("com.zendetra.authy.storage.AppSettingsStorage",
                PinParentActivity::class.java, javaClass.classLoader) as Binding<AppSettingsStorage>
        bus = linker.requestBinding("com.squareup.otto.Bus",
                PinParentActivity::class.java, javaClass.classLoader) as Binding<Bus>
        // Passing false for mustHaveInjections lets BaseActivity resolve even if it declares
        // nothing to inject.
        supertype = linker.requestBinding("members/com.zendetra.authy.activities.BaseActivity",
                PinParentActivity::class.java, javaClass.classLoader, false, true) as Binding<BaseActivity>?
    }

    override fun getDependencies(injectable: MutableSet<Binding<*>?>, dependencies: MutableSet<Binding<*>?>) {
        dependencies.add(lockManager)
        dependencies.add(appSettingsStorage)
        dependencies.add(bus)
        dependencies.add(supertype)
    }

    override fun injectMembers(receiver: PinParentActivity) {
        receiver.lockManager = lockManager!!.get()
        receiver.appSettingsStorage = appSettingsStorage!!.get()
        receiver.bus = bus!!.get()
        supertype!!.injectMembers(receiver)
    }
}
