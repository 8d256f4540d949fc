/*
 * Presenter base holding the attached view, which destroy sets back to null.
 */
package com.zendetra.authy.base.presenter

import com.zendetra.authy.base.view.BaseView

abstract class BasePresenter<V : BaseView> {

    var view: V? = null

    open fun destroy() {
        view = null
    }
}
