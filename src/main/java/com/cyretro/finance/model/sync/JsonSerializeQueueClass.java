/*
 * Runtime type marker; in a marked class, JsonSerializeQueueStategy drops every field that lacks
 * @JsonSerializeQueue.
 */
package com.cyretro.finance.model.sync;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonSerializeQueueClass {
}
