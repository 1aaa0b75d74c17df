/*
 * A runtime-visible field annotation with two flags, both defaulting to true, that mark whether a
 * field is serialized and deserialized.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
@Documented
public @interface SerializationOption {
    boolean deserialize() default true;

    boolean serialize() default true;
}
