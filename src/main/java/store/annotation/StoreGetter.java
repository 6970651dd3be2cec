package store.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Reads key name of the table; the default matching the getter's type is used while nothing is
 * stored.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface StoreGetter {
    String name();

    int defaultInt() default 0;

    boolean defaultBoolean() default false;

    String defaultString() default "";
}
