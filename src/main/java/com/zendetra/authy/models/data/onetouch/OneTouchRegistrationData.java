package com.zendetra.authy.models.data.onetouch;

/**
 * Answer to enabling OneTouch for an app; no field of it is read.
 */
public class OneTouchRegistrationData {
}
