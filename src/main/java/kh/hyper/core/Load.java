/*
 * Marker annotation for types only, kept at runtime and inherited by subclasses; it declares no
 * members.
 */
package kh.hyper.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Load {
}
