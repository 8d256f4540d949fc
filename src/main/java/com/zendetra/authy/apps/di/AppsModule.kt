/*
 * Dagger module, added to ModelsModule as a library, that builds AppsLocalDataSource from a
 * TokensCollection and exposes AppsRepository as the AppsContracts.Repository binding.
 */
package com.zendetra.authy.apps.di

import com.zendetra.authy.apps.AppsContracts
import com.zendetra.authy.apps.datasource.AppsLocalDataSource
import com.zendetra.authy.apps.repository.AppsRepository
import com.zendetra.authy.models.tokens.TokensCollection
import com.zendetra.authy.modules.ModelsModule
import dagger.Module
import dagger.Provides

@Module(addsTo = ModelsModule::class, library = true)
class AppsModule {

    @Provides
    fun providesAppsLocalDataSource(tokensCollection: TokensCollection) = AppsLocalDataSource(tokensCollection)

    /**
     * Returns the injected repository unchanged, so callers of the interface receive an
     * AppsRepository.
     */
    @Provides
    fun providesRepository(appsRepository: AppsRepository): AppsContracts.Repository = appsRepository
}
