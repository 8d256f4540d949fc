/*
 * Analytics event for link button clicks. The constructor copies the type's name and message into
 * the DTO at info level, and linkType records which link was clicked.
 */
package com.zendetra.authy.models.analytics.events

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention

class LinkButtonEvent(val type: EventType): BaseEvent() {

    init {
        eventDTO.event = type.getName()
        eventDTO.message = type.message
        eventDTO.level = "info"
    }

    companion object {
        const val UNKNOWN = "unknown"
        const val PRIVACY_POLICY ="privacy_policy"
        const val FORGOT_PIN ="forgot_pin"
        const val FORGOT_PASSWORD = "forgot_password"

        /**
         * This is a lint check that limits linkType to these four constants. It has source
         * retention, so nothing enforces it at runtime.
         */
        @StringDef(UNKNOWN, PRIVACY_POLICY, FORGOT_PIN, FORGOT_PASSWORD)
        @Retention(AnnotationRetention.SOURCE)
        annotation class LinkType
    }

    @LinkType
    var linkType: String = UNKNOWN
        set(value) {
            eventDTO.objects.device.linkType = value
            field = value
        }

}
