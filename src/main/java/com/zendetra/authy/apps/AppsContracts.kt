package com.zendetra.authy.apps

import com.zendetra.authy.apps.entity.App

/**
 * Groups app contracts; Repository looks up an App by serial id, possibly returning null.
 */
interface AppsContracts {
    interface Repository {
        fun getApp(serialId: Long): App?
    }
}
