package com.zendetra.authy.base.view

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.zendetra.authy.Authy
import com.zendetra.authy.base.presenter.BasePresenter

abstract class BaseActivity<V : BaseView, P : BasePresenter<V>> : AppCompatActivity(), BaseView {

    abstract fun getModuleForInjection(): Any

    abstract val presenter: P?

    abstract fun getView(): V?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before presenter is read, so the presenter that gets the view below is the
        // injected one.
        inject()
        presenter?.view = getView()
    }

    override fun onDestroy() {
        // The presenter releases its view before super.onDestroy() tears the activity down.
        presenter?.destroy()
        super.onDestroy()
    }

    private fun inject() {
        Authy.inject(applicationContext, this, getModuleForInjection())
    }
}
