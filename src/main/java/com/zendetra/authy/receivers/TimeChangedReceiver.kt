/*
 * Reacts to any broadcast it gets by putting an empty Intent on TimeSyncService's work queue. The
 * received intent's action and extras are ignored.
 */
package com.zendetra.authy.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.zendetra.authy.services.TimeSyncService

class TimeChangedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        TimeSyncService.enqueueWork(context, Intent())
    }
}
