/*
 * Callbacks the injector makes, when a listener is set, while it resolves values, constructs
 * objects and injects members; elapsed times are milliseconds from System.currentTimeMillis.
 */
package com.yahoo.squidi;

import java.lang.annotation.Annotation;
import java.util.HashSet;

public interface InjectionListener {

    void onResolved(Class<?> origin, Object value);

    void onModuleResolved(Class<?> origin, Object value, Module module);

    void onRequested(Class<?> clazz, Annotation ... annotation);

    void onInjected(Object target);

    void onConstructed(Object target, long elapsed);

    void onInjectStart(Object target, HashSet<Class<?>> path);

    void onInjectEnd(Object target, HashSet<Class<?>> path, long elapsed);
}
