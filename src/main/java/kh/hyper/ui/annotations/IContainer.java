/*
 * Runtime-retained type annotation with an int value defaulting to -1 and two flags, fullscreen
 * and no_title, both defaulting to true.
 */
package kh.hyper.ui.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface IContainer
{
    int value() default -1;
    boolean fullscreen() default true;
    boolean no_title() default true;
}
