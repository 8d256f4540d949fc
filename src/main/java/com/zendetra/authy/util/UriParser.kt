/*
 * Contract for a URI parser: call init with a T, then read the scheme and the query parameters.
 */
package com.zendetra.authy.util

interface UriParser<T> {

    fun getScheme(): String?
    fun getRawQueryParameters(): List<Parameter>?

    fun init(uri: T)

}
