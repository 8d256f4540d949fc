/*
 * Turns objects into JSON text, and back into any reflective Type, generics included.
 */
package com.zendetra.authy.models;

import java.lang.reflect.Type;

public interface JsonSerializer {
    String toJson(Object object);

    <T> T fromJson(String json, Type type);
}
