/*
 * Supplies the objects of the transaction detail screen to a Dagger 1 graph that extends the graph
 * of ModelsModule, with AppsModule included and the activity as the injection target. It keeps the
 * activity context for the router and, when building the presenter, connects the interactor's
 * callbacks to it.
 */
package com.zendetra.authy.transactionalOtp.show.di

import android.content.Context
import com.zendetra.authy.apps.di.AppsModule
import com.zendetra.authy.models.analytics.AnalyticsController
import com.zendetra.authy.models.otp.OtpGenerator
import com.zendetra.authy.modules.ModelsModule
import com.zendetra.authy.transactionalOtp.show.ShowTransactionDetailContracts
import com.zendetra.authy.transactionalOtp.show.interactor.ShowTransactionDetailInteractor
import com.zendetra.authy.transactionalOtp.show.presenter.ShowTransactionDetailPresenter
import com.zendetra.authy.transactionalOtp.show.router.ShowTransactionDetailRouter
import com.zendetra.authy.transactionalOtp.show.util.TransactionPayloadDecoder
import com.zendetra.authy.transactionalOtp.show.view.ShowTransactionDetailActivity
import dagger.Module
import dagger.Provides

@Module(
        addsTo = ModelsModule::class,
        includes = arrayOf(AppsModule::class),
        injects = arrayOf(ShowTransactionDetailActivity::class),
        library = true
)
/**
 * The context passed here is kept for the module's lifetime and handed to every router it creates.
 */
class ShowTransactionalOtpModule(private val activityContext: Context) {
    @Provides
    fun providesInteractor(showTransactionDetailInteractor: ShowTransactionDetailInteractor): ShowTransactionDetailContracts.Interactor {
        return showTransactionDetailInteractor
    }

    @Provides
    fun providesPresenter(interactor: ShowTransactionDetailContracts.Interactor,
            router: ShowTransactionDetailContracts.Router,
            transactionPayloadDecoder: TransactionPayloadDecoder,
            analyticsController: AnalyticsController): ShowTransactionDetailPresenter {
        val presenter = ShowTransactionDetailPresenter(interactor, router, transactionPayloadDecoder,
                analyticsController = analyticsController)
        // Without this link the interactor has no Output, so app lookup and TOTP results would not
        // reach the presenter.
        interactor.output = presenter
        return presenter
    }

    @Provides
    fun providesRouter(): ShowTransactionDetailContracts.Router {
        return ShowTransactionDetailRouter(activityContext)
    }

    @Provides
    fun providesOtpGenerator(): OtpGenerator = OtpGenerator.getInstance()
}
