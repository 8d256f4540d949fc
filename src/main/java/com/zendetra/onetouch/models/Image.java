package com.zendetra.onetouch.models;

import java.io.Serializable;

/**
 * A logo of an approval request. Resolution "default" is the preferred one.
 */
public interface Image extends Serializable {

    String getResolution();

    String getUrl();
}
