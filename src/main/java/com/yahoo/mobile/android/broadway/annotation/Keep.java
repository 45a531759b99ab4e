package com.yahoo.mobile.android.broadway.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class or member that must keep its name because it is reached by reflection.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Keep {
}
