/*
 * Declares one string id getter for objects that carry an id.
 */
package com.zendetra.authy.models;

public interface HasId {
    String getId();
}
