/*
 * Splits a URI string into its scheme and its raw, undecoded query parameters. init stores the
 * string along with its android Uri parse. getScheme reads the Uri and getRawQueryParameters reads
 * the text, so before init they return null and an empty list.
 */
package com.zendetra.authy.util

import android.net.Uri
import java.util.StringTokenizer
import javax.inject.Inject

class StringUriParser @Inject constructor() : UriParser<String> {

    private var originalUri: String? = null
    private var parsedUri: Uri? = null

    override fun init(uri: String) {
        originalUri = uri
        parsedUri = Uri.parse(uri)
    }

    override fun getRawQueryParameters(): List<Parameter>? {
        val query = ArrayList<Parameter>()
        getRawQuery()?.let {
            val parameters = StringTokenizer(it, "&")
            while (parameters.hasMoreElements()) {
                val parameter = parameters.nextToken()
                if (parameter.isEmpty()) {
                    continue
                }

                val index = parameter.indexOf('=')
                if (index < 0) {
                    query.add(Parameter(parameter, ""))
                } else {
                    val key = parameter.substring(0, index)
                    // Only the first '=' splits a token: "a=b=c" gives key a and value "b=c", and
                    // a token with no '=' gets an empty value.
                    val value = parameter.substring(index + 1)
                    query.add(Parameter(key, value))
                }
            }
        }
        return query
    }

    override fun getScheme(): String? = parsedUri?.scheme

    private fun getRawQuery(): String? {
        return originalUri?.let { uri ->
            val queryBegin = uri.indexOf('?')
            if (queryBegin >= 0) {
                uri.substring(queryBegin + 1)
            } else {
                null
            }
        }
    }
}
