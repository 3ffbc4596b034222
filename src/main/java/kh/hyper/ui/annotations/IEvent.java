/*
 * Runtime-retained method annotation pairing a required int value with an event type drawn from
 * the four constants declared inside it.
 */
package kh.hyper.ui.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface IEvent
{
    public static final int CLICK = 0;
    public static final int LONG_CLICK = 1;
    public static final int TOUCH = 2;
    public static final int FOCUS_CHANGE = 3;

    int value();
    // Defaults to CLICK, which is 0; the other types are 1 to 3.
    int type() default CLICK;
}
