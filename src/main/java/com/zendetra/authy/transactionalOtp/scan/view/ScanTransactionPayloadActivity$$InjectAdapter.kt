/*
 * Supplies ScanTransactionPayloadActivity instances and fills their injected fields for Dagger's
 * linker. attach must run first. It looks up bindings for the three field types by key, plus the
 * members-only binding of BaseActivity, and stores them in the fields below. getDependencies then
 * reports all four as members-injection dependencies. injectMembers reads each binding to set the
 * activity's fields, then hands the same object to the BaseActivity binding.
 */
package com.zendetra.authy.transactionalOtp.scan.view

import com.zendetra.authy.base.view.BaseActivity
import com.zendetra.authy.transactionalOtp.scan.presenter.ScanTransactionPayloadPresenter
import com.zendetra.authy.util.PermissionsHelper
import com.zendetra.authy.util.QRScanner

import dagger.MembersInjector
import dagger.internal.Binding
import dagger.internal.Linker

import javax.inject.Provider

// Dagger looks this adapter up by its class name
@Suppress("UNCHECKED_CAST")
class `ScanTransactionPayloadActivity$$InjectAdapter`() : Binding<ScanTransactionPayloadActivity>("com.zendetra.authy.transactionalOtp.scan.view.ScanTransactionPayloadActivity", "members/com.zendetra.authy.transactionalOtp.scan.view.ScanTransactionPayloadActivity", false, ScanTransactionPayloadActivity::class.java), Provider<ScanTransactionPayloadActivity>, MembersInjector<ScanTransactionPayloadActivity> {

    private lateinit var permissionsHelper: Binding<PermissionsHelper>
    private lateinit var scanTransactionPayloadPresenter:Binding<ScanTransactionPayloadPresenter>
    private lateinit var qrScanner:Binding<QRScanner>
    private var supertype:Binding<BaseActivity<*, *>>? = null

    override fun attach(linker: Linker) {
        // If the linker returns null for this key, attach returns early, leaving this field and
        // every field assigned after it unset.
        permissionsHelper = linker.requestBinding("com.zendetra.authy.util.PermissionsHelper", ScanTransactionPayloadActivity::class.java, javaClass.classLoader) as Binding<PermissionsHelper>? ?: return
        scanTransactionPayloadPresenter = linker.requestBinding("com.zendetra.authy.transactionalOtp.scan.presenter.ScanTransactionPayloadPresenter", ScanTransactionPayloadActivity::class.java, javaClass.classLoader) as Binding<ScanTransactionPayloadPresenter>? ?: return
        qrScanner = linker.requestBinding("com.zendetra.authy.util.QRScanner", ScanTransactionPayloadActivity::class.java, javaClass.classLoader) as Binding<QRScanner>? ?: return
        // The "members/" key injects BaseActivity's own fields rather than providing a
        // BaseActivity. Null until the linker has resolved it; the linker then attaches again.
        supertype = linker.requestBinding("members/com.zendetra.authy.base.view.BaseActivity", ScanTransactionPayloadActivity::class.java, javaClass.classLoader, false, true) as Binding<BaseActivity<*, *>>?
    }

    /**
     * Every binding goes into injectMembersBindings and none into getBindings, because each is
     * used only to fill fields; the !! throws if supertype is still null.
     */
    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(permissionsHelper)
        injectMembersBindings.add(scanTransactionPayloadPresenter)
        injectMembersBindings.add(qrScanner)
        injectMembersBindings.add(supertype!!)
    }

    /**
     * Builds the activity with its no-argument constructor, then fills it exactly as injectMembers
     * does.
     */
    override fun get(): ScanTransactionPayloadActivity {
        val result = ScanTransactionPayloadActivity()
        injectMembers(result)
        return result
    }

    /**
     * The activity's own three fields are set first, then BaseActivity's fields through the
     * supertype binding.
     */
    override fun injectMembers(`object`: ScanTransactionPayloadActivity) {
        `object`.permissionsHelper = permissionsHelper.get()
        `object`.scanTransactionPayloadPresenter = scanTransactionPayloadPresenter.get()
        `object`.qrScanner = qrScanner.get()
        supertype!!.injectMembers(`object`)
    }

}
