/*
 * Indexes a module's @Provides methods by generic return type and then by qualifier annotations,
 * so the injector can ask whether the module supplies a type and fetch the method to call. The
 * index is filled once, in the constructor.
 */
package com.yahoo.squidi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;

public class ModuleBinding {

    private final Module module;
    private final HashMap<Type, AnnotatedValueMap<Method>> methodsByType;

    public ModuleBinding(final Module module) {
        this.module = module;

        // getDeclaredMethods sees only methods declared on the module's own class, so inherited
        // provider methods are not indexed.
        Method[] methods = this.module.getClass().getDeclaredMethods();
        methodsByType = new HashMap<Type, AnnotatedValueMap<Method>>(methods.length);

        for (Method m : methods) {
            if (!m.isAnnotationPresent(Provides.class)) {
                continue;
            }
            // Lets private provider methods be invoked later.
            m.setAccessible(true);

            Type type = m.getGenericReturnType();

            AnnotatedValueMap<Method> map;
            if (methodsByType.containsKey(type)) {
                map = methodsByType.get(type);
            } else {
                map = new AnnotatedValueMap<Method>();
                methodsByType.put(type, map);
            }

            final Annotation[] annotations;
            // With ignoreAnnotations set, every provider of one type shares the null key.
            if (Config.ignoreAnnotations) {
                annotations = null;
            } else {
                annotations = AnnotationCache.filterQualifiers(m.getAnnotations());
            }

            map.put(annotations, m);
        }
    }

    public boolean hasProvider(final Type type, final Annotation[] annotations) {
        // True only when the type is indexed and a method is stored under this annotation key.
        return methodsByType.containsKey(type) && methodsByType.get(type).get(annotations) != null;
    }

    public Method findProvider(Type type, final Annotation[] annotations) {
        return !methodsByType.containsKey(type) ? null : methodsByType.get(type).get(annotations);
    }

    public Module getModule() {
        return module;
    }

    public String getName() {
        return module.getClass().getSimpleName();
    }
}
