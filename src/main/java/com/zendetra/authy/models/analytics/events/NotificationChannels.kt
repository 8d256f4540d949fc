/*
 * Data holder for six optional strings, one per notification channel, that Gson reads and writes
 * under the given serialized keys; every field is marked @Expose and defaults to null, and Gson
 * omits null fields unless it is configured to serialize nulls.
 */
package com.zendetra.authy.models.analytics.events

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NotificationChannels(
    @Expose @SerializedName("s_priority_approval_request")
        var channelPriorityApprovalRequest: String? = null,
    @Expose @SerializedName("s_priority_new_device_request")
        var channelPriorityNewDeviceRequest: String? = null,
    @Expose @SerializedName("s_priority_devices")
        var channelPriorityDevices: String? = null,
    @Expose @SerializedName("s_priority_support")
        var channelPrioritySupport: String? = null,
    @Expose @SerializedName("s_priority_tokens")
        var channelPriorityTokens: String? = null,
    @Expose @SerializedName("s_priority_message")
        var channelPriorityMessage: String? = null
)
