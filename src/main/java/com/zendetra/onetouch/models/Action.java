package com.zendetra.onetouch.models;

/**
 * What to do with an approval request. Its name is the last path segment of the update call.
 */
public enum Action {
    approve,
    deny
}
