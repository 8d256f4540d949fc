/*
 * Classifies a color int as dark when its computed luminance is below 0.5.
 */
package com.zendetra.authy.ui

import android.support.annotation.ColorInt
import android.support.v4.graphics.ColorUtils

fun @receiver:ColorInt Int.isDark(): Boolean =
  ColorUtils.calculateLuminance(this) < 0.5
