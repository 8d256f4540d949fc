// Stand-in for pub.devrel:easypermissions on the support library (only its AndroidX 3.0.0 is served, whose
// callbacks and helpers need AndroidX classes): marks a method to run again once its request is granted.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
