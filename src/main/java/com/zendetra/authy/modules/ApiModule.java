/*
 * Declares Dagger 1 providers that build one ApiContainer from the Context and hand out its API
 * clients, each as a singleton. ApiModule$$ModuleAdapter calls these methods by name.
 */
package com.zendetra.authy.modules;

import android.content.Context;

import com.zendetra.authy.models.api.ApiContainer;
import com.zendetra.authy.models.api.apis.AccountApi;
import com.zendetra.authy.models.api.apis.AppsApi;
import com.zendetra.authy.models.api.apis.AssetsApi;
import com.zendetra.authy.models.api.apis.DevicesApi;
import com.zendetra.authy.models.api.apis.RegistrationApi;
import com.zendetra.authy.models.api.apis.SyncApi;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * library = true stops Dagger from reporting provided types that nothing injects. includes pulls
 * AndroidModule's bindings into any graph built from this module.
 */
@dagger.Module(
    includes = AndroidModule.class,
    library = true
)
public class ApiModule {
  @Provides
  @Singleton
  public ApiContainer providesApiContainer(Context context) {
    // Every other provider here takes this container, so all API clients come from one instance
    // per graph.
    return new ApiContainer(context);
  }

  @Provides
  @Singleton
  public DevicesApi providesDevicesApi(ApiContainer apiContainer) {
    return apiContainer.getDevicesApi();
  }

  @Provides
  @Singleton
  public AccountApi providesAccountApi(ApiContainer apiContainer) {
    // AccountApi is the one provider whose container getter does not match its type name: it
    // returns getUsersApi().
    return apiContainer.getUsersApi();
  }

  @Provides
  @Singleton
  public AppsApi providesAppsApi(ApiContainer apiContainer) {
    return apiContainer.getAppsApi();
  }

  @Provides
  @Singleton
  public AssetsApi providesAssetsApi(ApiContainer apiContainer) {
    return apiContainer.getAssetsApi();
  }

  @Provides
  @Singleton
  public SyncApi providesSyncApi(ApiContainer apiContainer) {
    return apiContainer.getSyncApi();
  }

  @Provides
  @Singleton
  public RegistrationApi providesRegistrationApi(ApiContainer apiContainer) {
    return apiContainer.getRegistrationApi();
  }
}
