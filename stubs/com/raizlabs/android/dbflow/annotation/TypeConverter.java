// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by Maven Central: marks a type converter
// for DBFlow's annotation processor; the app's hand-written GeneratedDatabaseHolder registers them.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface TypeConverter {
}
