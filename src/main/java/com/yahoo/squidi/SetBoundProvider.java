package com.yahoo.squidi;

import java.util.HashSet;

/**
 * Holds the container and the set of bound classes.
 */
public class SetBoundProvider implements Binding {
    private final HashSet<Class<?>> classes;
    private final Container container;
    
    public SetBoundProvider(Container container, HashSet<Class<?>> boundClasses) {
        this.classes = boundClasses;
        this.container = container;
    }
}
