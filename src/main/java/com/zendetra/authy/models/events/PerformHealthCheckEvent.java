/*
 * Empty marker event; subscribers react to its type alone.
 */
package com.zendetra.authy.models.events;

public class PerformHealthCheckEvent {

}
