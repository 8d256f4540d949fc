/*
 * Looks up a stored app by serial id through the local data source and turns it into an App,
 * loading its logo bitmap with the injected Context.
 */
package com.zendetra.authy.apps.repository

import android.content.Context
import com.zendetra.authy.apps.AppsContracts
import com.zendetra.authy.apps.datasource.AppsLocalDataSource
import com.zendetra.authy.apps.entity.App
import javax.inject.Inject

class AppsRepository @Inject constructor(private val appsLocalDataSource: AppsLocalDataSource,
                                         private val context: Context) : AppsContracts.Repository {

    override fun getApp(serialId: Long): App? {
        val app = appsLocalDataSource.getAuthyApp(serialId)
        // A null from the data source is passed on as null, and no logo lookup happens.
        return if (app != null) {
            val logoImage = app.assetData.getLogoImage(context)
            App(app.serialId, app.name, app.secretSeed, app.digits, logoImage)
        } else {
            null
        }
    }
}
