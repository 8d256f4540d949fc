/*
 * Wires the scan-transaction screen for Dagger 1. It binds the interactor, router, URI parser and
 * QR scanner to the types that callers request, and builds the presenter with the interactor's
 * output linked back to it. The activity context given to the constructor is kept for the router.
 * The module adds to the graph of ModelsModule and names ScanTransactionPayloadActivity as its
 * injection target.
 */
package com.zendetra.authy.transactionalOtp.scan.di

import android.content.Context
import com.zendetra.authy.models.analytics.AnalyticsController
import com.zendetra.authy.modules.ModelsModule
import com.zendetra.authy.transactionalOtp.scan.ScanTransactionPayloadContracts
import com.zendetra.authy.transactionalOtp.scan.interactor.ScanTransactionPayloadInteractor
import com.zendetra.authy.transactionalOtp.scan.presenter.ScanTransactionPayloadPresenter
import com.zendetra.authy.transactionalOtp.scan.router.ScanTransactionPayloadRouter
import com.zendetra.authy.transactionalOtp.scan.view.ScanTransactionPayloadActivity
import com.zendetra.authy.util.IntentHelper
import com.zendetra.authy.util.QRScanner
import com.zendetra.authy.util.StringUriParser
import com.zendetra.authy.util.UriParser
import dagger.Module
import dagger.Provides

@Module(addsTo = ModelsModule::class,
        injects = arrayOf(ScanTransactionPayloadActivity::class),
        library = true)
class ScanTransactionPayloadModule(
        private val activityContext: Context
) {

    @Provides
    fun providesInteractor(scanTransactionPayloadInteractor: ScanTransactionPayloadInteractor)
            : ScanTransactionPayloadContracts.Interactor {
        return scanTransactionPayloadInteractor
    }

    @Provides
    fun providesPresenter(
            interactor: ScanTransactionPayloadContracts.Interactor,
            router: ScanTransactionPayloadContracts.Router,
            analyticsController: AnalyticsController): ScanTransactionPayloadPresenter {

        val presenter = ScanTransactionPayloadPresenter(interactor, router, analyticsController)
        // Without this the interactor has no Output to report a loaded transaction or an error to;
        // it is set on the same instance handed to the presenter.
        interactor.output = presenter

        return presenter
    }

    @Provides
    fun providesRouter(intentHelper: IntentHelper): ScanTransactionPayloadContracts.Router {
        // Each call makes a new router bound to the activity context captured by this module.
        return ScanTransactionPayloadRouter(activityContext, intentHelper)
    }

    @Provides
    fun providesUriParser(stringUriParser: StringUriParser): UriParser<String> {
        return stringUriParser
    }

    @Provides
    fun providesQRScanner(): QRScanner {
        // A fresh scanner on every request; this method keeps no instance.
        return QRScanner()
    }
}
