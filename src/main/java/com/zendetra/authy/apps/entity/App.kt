/*
 * Holds one app's serial id, name, seed, digit count and optional logo.
 */
package com.zendetra.authy.apps.entity

import android.graphics.Bitmap

data class App(val serialId: Long,
               val name: String,
               val seed: String,
               val digits: Int,
               val logoImage: Bitmap?)
