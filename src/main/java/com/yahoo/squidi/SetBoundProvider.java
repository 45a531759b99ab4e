/*
 * Stores an injector and a set of bound classes for the Lazy interface; the shown code does
 * nothing more with them.
 */
package com.yahoo.squidi;

import java.util.HashSet;

public class SetBoundProvider implements Lazy {
    private final HashSet<Class<?>> classes;
    private final Injector container;
    
    public SetBoundProvider(Injector container, HashSet<Class<?>> boundClasses) {
        this.classes = boundClasses;
        this.container = container;
    }
}
