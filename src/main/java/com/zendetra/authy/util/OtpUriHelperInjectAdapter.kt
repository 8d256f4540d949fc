/*
 * Dagger binding that supplies OtpUriHelper; false marks it unscoped, so each get() call builds a
 * new instance.
 */
package com.zendetra.authy.util

import dagger.internal.Binding
import javax.inject.Provider

class `OtpUriHelper$$InjectAdapter`
  : Binding<OtpUriHelper>("com.zendetra.authy.util.OtpUriHelper", "members/com.zendetra.authy.util.OtpUriHelper", false, OtpUriHelper::class.java), Provider<OtpUriHelper> {

  override fun get(): OtpUriHelper {
    val result = OtpUriHelper()
    return result
  }
}
