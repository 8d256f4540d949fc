package com.zendetra.authy.models.events;

/**
 * Posted if the system detects that the time is out of sync with the server
 */
public class TimeOutOfSyncEvent {

}
