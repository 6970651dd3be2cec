package store.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a key-value table kept by ServiceLocator: name is the table's storage name; a lazy table
 * reads each key when first asked for instead of all keys when it is opened.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface StoreTable {
    String name();

    boolean lazy() default false;
}
