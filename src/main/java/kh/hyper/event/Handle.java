/*
 * Runtime-retained method marker whose single value selects a HandleThreadType, defaulting to
 * PROTO when the annotation is written without an argument.
 */
package kh.hyper.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Handle
{
    HandleThreadType value() default HandleThreadType.PROTO;
}
