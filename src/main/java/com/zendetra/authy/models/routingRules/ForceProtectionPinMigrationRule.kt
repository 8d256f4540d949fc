package com.zendetra.authy.models.routingRules

import android.content.Context
import android.content.Intent

import com.zendetra.authy.activities.ChangePinActivity
import com.zendetra.authy.activities.TokensActivity
import com.zendetra.authy.models.LockManager

/**
Routes to [ChangePinActivity.getMigratePinIntent] when a lock is configured and
[LockManager.needsPinMigration] reports that the PIN still has to be migrated.
After the migration the user continues to [TokensActivity].
 */
class ForceProtectionPinMigrationRule(context: Context,
                                      val lockManager: LockManager)
    : RoutingRule(context) {

    /**
     * && short-circuits, so needsPinMigration is only asked when a lock is configured.
     */
    override val isValid: Boolean get() = lockManager.isConfigured && lockManager.needsPinMigration()

    /**
     * Built fresh on each read; TokensActivity is where the user lands after migrating.
     */
    override val intent: Intent
        get() = ChangePinActivity
                .getMigratePinIntent(context, Intent(context, TokensActivity::class.java))
}
