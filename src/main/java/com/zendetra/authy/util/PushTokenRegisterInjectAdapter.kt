/*
 * Dagger binding that builds PushTokenRegister from five other bindings. attach resolves each
 * dependency by key, getDependencies reports them, and get constructs an instance. attach must run
 * first, because get and getDependencies read lateinit fields. false in the constructor marks the
 * binding unscoped, so each get() makes a new PushTokenRegister.
 */
package com.zendetra.authy.util

import com.zendetra.authy.models.DeviceIdProvider
import com.zendetra.authy.models.UserIdProvider
import com.zendetra.authy.models.api.apis.DevicesApi
import com.zendetra.authy.storage.PushTokenStorage
import dagger.internal.Binding
import dagger.internal.Linker
import javax.inject.Provider

class `PushTokenRegister$$InjectAdapter`
  : Binding<PushTokenRegister>("com.zendetra.authy.util.PushTokenRegister", "members/com.zendetra.authy.util.PushTokenRegister", false, PushTokenRegister::class.java), Provider<PushTokenRegister> {

  // Each field holds a binding rather than a value, and get() is called on it every time an
  // instance is constructed.
  private lateinit var deviceIdProvider : Binding<com.zendetra.authy.models.DeviceIdProvider>
  private lateinit var userIdProvider : Binding<com.zendetra.authy.models.UserIdProvider>
  private lateinit var storage : Binding<com.zendetra.authy.storage.PushTokenStorage>
  private lateinit var devicesApi : Binding<com.zendetra.authy.models.api.apis.DevicesApi>
  private lateinit var firebaseManager : Binding<com.zendetra.authy.util.FirebaseManager>

  override fun attach(linker: Linker?) {
    // requestBinding is told that PushTokenRegister requires this key. With a null linker, casting
    // null to a non-null type throws.
    deviceIdProvider = linker?.requestBinding("com.zendetra.authy.models.DeviceIdProvider", PushTokenRegister::class.java, javaClass.classLoader) as Binding<DeviceIdProvider>
    userIdProvider = linker?.requestBinding("com.zendetra.authy.models.UserIdProvider", PushTokenRegister::class.java, javaClass.classLoader) as Binding<UserIdProvider>
    storage = linker?.requestBinding("com.zendetra.authy.storage.PushTokenStorage", PushTokenRegister::class.java, javaClass.classLoader) as Binding<PushTokenStorage>
    devicesApi = linker?.requestBinding("com.zendetra.authy.models.api.apis.DevicesApi", PushTokenRegister::class.java, javaClass.classLoader) as Binding<DevicesApi>
    firebaseManager = linker?.requestBinding("com.zendetra.authy.util.FirebaseManager", PushTokenRegister::class.java, javaClass.classLoader) as Binding<FirebaseManager>
  }

  // All five are plain constructor dependencies, so injectMembersBindings is left unchanged.
  override fun getDependencies(getBindings: MutableSet<Binding<*>>?, injectMembersBindings: MutableSet<Binding<*>>?) {
    getBindings?.add(deviceIdProvider)
    getBindings?.add(userIdProvider)
    getBindings?.add(storage)
    getBindings?.add(devicesApi)
    getBindings?.add(firebaseManager)
  }

  override fun get(): PushTokenRegister {
    // The argument order must match the order of the PushTokenRegister constructor parameters.
    val result = PushTokenRegister(deviceIdProvider.get(), userIdProvider.get(), storage.get(), devicesApi.get(), firebaseManager.get())
    return result
  }
}
