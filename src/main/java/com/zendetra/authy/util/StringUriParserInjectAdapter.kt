/*
 * Dagger binding for StringUriParser, which has no dependencies; false marks it unscoped, so each
 * get() returns a new parser with its own init state.
 */
package com.zendetra.authy.util

import dagger.internal.Binding
import javax.inject.Provider

class `StringUriParser$$InjectAdapter`
  : Binding<StringUriParser>("com.zendetra.authy.util.StringUriParser", "members/com.zendetra.authy.util.StringUriParser", false, StringUriParser::class.java), Provider<StringUriParser> {

  override fun get(): StringUriParser {
    val result = StringUriParser()
    return result
  }
}
