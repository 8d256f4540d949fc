/*
 * One raw key and value pair, as split from a URI query string.
 */
package com.zendetra.authy.util

data class Parameter(val key: String, val value: String)
