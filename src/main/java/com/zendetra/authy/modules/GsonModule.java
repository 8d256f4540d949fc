/*
 * Provides one default-configured Gson per object graph, shared by every class that injects it.
 */
package com.zendetra.authy.modules;

import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        library = true
)
public class GsonModule {

    @Provides
    @Singleton
    public Gson providesGson() {
        return new Gson();
    }
}
