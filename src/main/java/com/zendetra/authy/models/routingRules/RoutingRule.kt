package com.zendetra.authy.models.routingRules

import android.content.Context
import android.content.Intent

/**
 * One start-up destination: [intent] is opened when [isValid] holds.
 */
abstract class RoutingRule(@JvmField protected val context: Context) {
    abstract val isValid: Boolean
    abstract val intent: Intent
}
