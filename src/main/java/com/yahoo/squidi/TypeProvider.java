/*
 * A javax.inject Provider that defers construction. Each get call asks the injector to resolve the
 * stored type, raw class and annotations again, passing a fresh empty class set and the Provider
 * class.
 */
package com.yahoo.squidi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashSet;

public class TypeProvider<T> implements javax.inject.Provider<T> {
    
    private final Type type;
    private final Class<T> rawClass;
    private final Annotation[] annotations;
    private final Injector container;
    
    public TypeProvider(Type type, Class<T> rawClass, Annotation[] annotations, Injector container) {
        this.type = type;
        this.rawClass = rawClass;
        this.annotations = annotations;
        this.container = container;
    }
    
    @Override
    public T get() { 
        return (T) this.container.resolve(new HashSet<Class<?>>(), javax.inject.Provider.class, this.type, this.rawClass, this.annotations);
    }
    
}
