/*
 * Dagger binding that builds TransactionPayloadMapper. attach asks the linker for the
 * UriParser<String> binding, getDependencies reports it, and get constructs a new mapper from the
 * parser that binding provides. attach must run before get, or the non-null assertion on uriParser
 * throws.
 */
package com.zendetra.authy.transactionalOtp.entity.mapper

import com.zendetra.authy.util.UriParser
import dagger.internal.Binding
import dagger.internal.Linker
import javax.inject.Provider

class `TransactionPayloadMapper$$InjectAdapter` : Binding<TransactionPayloadMapper>("com.zendetra.authy.transactionalOtp.entity.mapper.TransactionPayloadMapper", "members/com.zendetra.authy.transactionalOtp.entity.mapper.TransactionPayloadMapper", false, TransactionPayloadMapper::class.java), Provider<TransactionPayloadMapper> {

    private var uriParser : Binding<UriParser<String>>? = null

    override fun attach(linker: Linker) {
        // The key string must match the name under which the UriParser<String> binding is
        // registered.
        uriParser = linker.requestBinding("com.zendetra.authy.util.UriParser<java.lang.String>", TransactionPayloadMapper::class.java, javaClass.classLoader) as Binding<UriParser<String>>?
    }

    override fun getDependencies(set: MutableSet<Binding<*>?>, set1: MutableSet<Binding<*>?>) {
        // Only the first set receives the dependency; the second set is left unchanged.
        set.add(uriParser)
    }

    override fun get(): TransactionPayloadMapper {
        return TransactionPayloadMapper(
                uriParser!!.get()
        )
    }

}
