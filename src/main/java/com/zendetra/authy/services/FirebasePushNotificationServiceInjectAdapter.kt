/*
 * Dagger binding that builds FirebasePushNotificationService instances and fills their injected
 * members. The linker calls attach to look up the FirebaseManager binding and the members binding
 * of FirebaseMessagingService. getDependencies reports both, so they are linked first. get creates
 * a service and passes it to injectMembers, which sets the manager field from its binding and then
 * hands superclass injection to the supertype binding.
 */
package com.zendetra.authy.services

import com.zendetra.authy.util.FirebaseManager
import com.google.firebase.messaging.FirebaseMessagingService

import dagger.MembersInjector
import dagger.internal.Binding
import dagger.internal.Linker

import javax.inject.Provider

class `FirebasePushNotificationService$$InjectAdapter`() : Binding<FirebasePushNotificationService> ("com.zendetra.authy.services.FirebasePushNotificationService", "members/com.zendetra.authy.services.FirebasePushNotificationService", false, FirebasePushNotificationService::class.java), Provider<FirebasePushNotificationService>, MembersInjector<FirebasePushNotificationService> {
    private lateinit var firebaseManager : Binding<FirebaseManager>
    private var supertype : Binding<FirebaseMessagingService>? = null


    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker?) {
        firebaseManager = linker!!.requestBinding("com.zendetra.authy.util.FirebaseManager", FirebasePushNotificationService::class.java, javaClass.classLoader) as Binding<FirebaseManager>
        // Covers FirebaseMessagingService's own injected members, so the superclass is filled too.
        // Null until the linker has resolved it; the linker then attaches again.
        supertype = linker.requestBinding("members/com.google.firebase.messaging.FirebaseMessagingService", FirebasePushNotificationService::class.java, javaClass.classLoader, false, true) as Binding<FirebaseMessagingService>?
    }

    override fun getDependencies(injectedBindings: MutableSet<Binding<*>>?, dependencies: MutableSet<Binding<*>>?) {
        dependencies!!.add(firebaseManager)
        // Throws if attach has not run or the linker still left supertype null.
        dependencies.add(supertype!!)
    }

    override fun get(): FirebasePushNotificationService {
        val service = FirebasePushNotificationService()
        injectMembers(service)
        return service
    }

    override fun injectMembers(service: FirebasePushNotificationService?) {
        // Throws on a null service. The manager is fetched from its binding on each call, so that
        // binding's scope decides whether instances share one manager.
        service!!.firebaseManager = firebaseManager.get()

        supertype!!.injectMembers(service)
    }
}
