package com.zendetra.authy.models.events;

import com.zendetra.authy.models.data.sync.SyncPassword;

/**
 * Event whose DataEvent payload is a SyncPassword.
 */
public class SyncPasswordEvent extends DataEvent<SyncPassword> {
    public SyncPasswordEvent(SyncPassword data) {
        super(data);
    }
}
