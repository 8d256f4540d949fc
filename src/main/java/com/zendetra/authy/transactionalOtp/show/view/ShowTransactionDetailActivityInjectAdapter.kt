/*
 * Creates and injects ShowTransactionDetailActivity for a Dagger 1 object graph. attach resolves
 * the presenter binding and the BaseActivity members binding, and getDependencies reports both of
 * them. injectMembers sets the presenter field and then lets the BaseActivity binding inject the
 * inherited members, while get builds a new activity and injects it the same way. attach must have
 * completed before get or injectMembers is called, because both lateinit bindings are read there.
 */
package com.zendetra.authy.transactionalOtp.show.view

import com.zendetra.authy.base.view.BaseActivity
import com.zendetra.authy.transactionalOtp.show.presenter.ShowTransactionDetailPresenter

import dagger.MembersInjector
import dagger.internal.Binding
import dagger.internal.Linker

import javax.inject.Provider

class `ShowTransactionDetailActivity$$InjectAdapter` : Binding<ShowTransactionDetailActivity>(
    "com.zendetra.authy.transactionalOtp.show.view.ShowTransactionDetailActivity", 
    "members/com.zendetra.authy.transactionalOtp.show.view.ShowTransactionDetailActivity", 
    false, 
    ShowTransactionDetailActivity::class.java
), Provider<ShowTransactionDetailActivity>, MembersInjector<ShowTransactionDetailActivity> {
    private lateinit var transactionDetailPayloadPresenter: Binding<ShowTransactionDetailPresenter>
    private lateinit var supertype: Binding<BaseActivity<*, *>>

    /**
     * Resolves the presenter binding and the BaseActivity members binding, requested in the
     * activity's name. The linker gives null for one it has not linked yet and attaches again later.
     */
    override fun attach(linker: Linker) {
        transactionDetailPayloadPresenter = (linker.requestBinding("com.zendetra.authy.transactionalOtp.show.presenter.ShowTransactionDetailPresenter", ShowTransactionDetailActivity::class.java, this.javaClass.classLoader) as Binding<ShowTransactionDetailPresenter>?) ?: return
        supertype = (linker.requestBinding("members/com.zendetra.authy.base.view.BaseActivity", ShowTransactionDetailActivity::class.java, this.javaClass.classLoader, false, true) as Binding<BaseActivity<*, *>>?) ?: return
    }

    /**
     * Both bindings go into the members-injection set and none into the get set, because get()
     * uses the no-argument constructor.
     */
    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(transactionDetailPayloadPresenter)
        injectMembersBindings.add(supertype)
    }

    override fun get(): ShowTransactionDetailActivity {
        val result = ShowTransactionDetailActivity()
        injectMembers(result)
        return result
    }

    /**
     * This class's own field is set first, then the inherited fields are injected through the
     * supertype binding.
     */
    override fun injectMembers(`object`: ShowTransactionDetailActivity) {
        `object`.transactionDetailPayloadPresenter = transactionDetailPayloadPresenter.get()
        supertype.injectMembers(`object`)
    }
}
