package com.yahoo.squidi;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Static entry point to the dependency injector: injects members,
 * resolves instances and registers provider modules. A module registered
 * later is consulted before those registered earlier.
 */
public final class DependencyInjector {
    private static DependencyInjector instance = null;

    /**
     * Index 0 is consulted first, so the most recently registered module overrides earlier ones.
     */
    private final List<ModuleBinding> modules = Collections.synchronizedList(new LinkedList<ModuleBinding>());
    private final Injector injector = new Injector(modules);

    DependencyInjector() {
    }

    /**
     * Injects dependencies into the target.
     */
    public static void inject(final Object target) {
        DependencyInjector i = getInstance();
        i.injector.inject(target);
    }

    /**
     * Returns an instance for the specified type with a matching annotation.
     */
    public static <T> T get(final Class<T> type, final Annotation... annotation) {
        DependencyInjector i = getInstance();
        return i.injector.get(type, annotation);
    }

    /**
     * Remove an instance of a registered provider module from the injector.
     */
    public static synchronized void unregister(final Module module) {
        DependencyInjector i = getInstance();
        Iterator<ModuleBinding> iter = i.modules.iterator();
        while (iter.hasNext()) {
            ModuleBinding binding = iter.next();
            // Matches by identity, not equals. Only the first match is removed, and register keeps
            // at most one binding per instance.
            if (binding.getModule() == module) {
                iter.remove();
                break;
            }
        }
    }

    /**
     * Registers a provider module with the injector.
     */
    public static synchronized void register(final Module module) {
        // Registering the same instance again moves it to the front instead of adding a duplicate.
        unregister(module);

        ModuleBinding binding = new ModuleBinding(module);

        DependencyInjector i = getInstance();
        i.modules.add(0, binding);
    }

    /**
     * Creates the instance on first use. Synchronized so concurrent first calls share one
     * instance.
     */
    private static synchronized DependencyInjector getInstance() {
        if (instance == null) {
            instance = new DependencyInjector();
        }
        return instance;
    }
}
