package com.zendetra.onetouch.models;

/**
 * Answer of POST /users/devices/register. Its content is not read.
 */
public class RegistrationResponse {
}
