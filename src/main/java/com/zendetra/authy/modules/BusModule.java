/*
 * Supplies the app's Otto Bus to the graph, taken from EventBus.get and shared as a singleton.
 */
package com.zendetra.authy.modules;

import com.zendetra.authy.models.events.EventBus;
import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        library = true
)
public class BusModule {

    @Provides @Singleton
    public Bus provideEventBus(){
        return EventBus.get();
    }
}
