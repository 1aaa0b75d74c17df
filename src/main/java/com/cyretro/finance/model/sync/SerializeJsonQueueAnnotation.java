/*
 * Field annotation, readable through reflection at runtime, whose single string value must be
 * given wherever it is applied.
 */
package com.cyretro.finance.model.sync;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SerializeJsonQueueAnnotation {
    String value();
}
