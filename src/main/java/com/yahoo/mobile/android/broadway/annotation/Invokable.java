/*
 * Marks methods only, and is kept at runtime so reflection can find it; name is an optional string
 * attribute.
 */
package com.yahoo.mobile.android.broadway.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Invokable {
    String name() default "";
}
