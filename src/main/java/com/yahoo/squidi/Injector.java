/*
 * Builds and injects objects by reflection. get and inject each start with a fresh path set of
 * classes whose members are being injected. resolve returns a new provider for Lazy or Provider
 * requests; otherwise it returns a cached instance, or the value from the first module binding
 * with a matching provider method, or a newly constructed instance. New values are cached strongly
 * when @Singleton and weakly unless @Uncached, and are then member-injected. The path set catches
 * circular member injection, and a listener, when set, hears of each step.
 */
package com.yahoo.squidi;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

public class Injector {
    /**
     * Optional observer; every callback site checks for null, so leaving it unset turns events
     * off.
     */
    InjectionListener listener;

    /**
     * Weak cache keyed by type and then by qualifier annotations; an entry whose object has been
     * collected counts as a miss.
     */
    protected final Map<Type, AnnotatedValueMap<WeakReference<Object>>> singletonRefs = Collections
            .synchronizedMap(new HashMap<Type, AnnotatedValueMap<WeakReference<Object>>>());
    protected final Map<Type, AnnotatedValueMap<Object>> singletons = Collections
            .synchronizedMap(new HashMap<Type, AnnotatedValueMap<Object>>());
    /**
     * Maps each type to the first equal type seen, so equal types share one lock object; it is
     * only touched inside the synchronized canonicalType.
     */
    private WeakHashMap<Type, WeakReference<Type>> typeCache = new WeakHashMap<Type, WeakReference<Type>>();

    /**
     * The caller's list, held by reference, so later registrations are seen; resolve iterates over
     * a copy.
     */
    private final List<ModuleBinding> modules;

    public Injector(final List<ModuleBinding> bindings) {
        modules = bindings;
    }

    public void inject(final Object target) {
        if (listener != null) {
            listener.onInjected(target);
        }
        HashSet<Class<?>> path = new HashSet<Class<?>>(1);
        injectMembers(path, target);
    }

    public <T> T get(final Class<T> type, final Annotation... annotation) {
        final Annotation[] annotations;
        // An empty varargs array becomes null, so get(type) uses null as the qualifier key instead
        // of an empty array.
        if (annotation != null && annotation.length == 0) {
            annotations = null;
        } else {
            annotations = annotation;
        }

        if (listener != null) {
            listener.onRequested(type, annotations);
        }

        HashSet<Class<?>> path = new HashSet<Class<?>>(0);
        // The requested class serves as origin, generic type and raw class alike, since a Class
        // carries no type arguments.
        Object value = resolve(path, type, type, type, annotations);
        return (T) value;
    }

    void injectMembers(final HashSet<Class<?>> path, final Object target) {
        // The class is already on the path when injecting it led back to itself. Example:
        // @Uncached A injects B and B injects A; injecting the second A finds {A, B} and throws.
        if (path.contains(target.getClass())) {
            throw new IllegalStateException("Circular dependency found injecting " + target
                    + ". Dependency chain: " + path);
        }

        final long start = System.currentTimeMillis();
        if (listener != null) {
            listener.onInjectStart(target, path);
        }
        // The class stays on the path only while its own members are injected, so two sibling
        // fields of one type do not look circular.
        path.add(target.getClass());
        injectClassMembers(path, target, target.getClass());
        path.remove(target.getClass());

        if (listener != null) {
            final long elapsed = System.currentTimeMillis() - start;
            listener.onInjectEnd(target, path, elapsed);
        }
    }

    private void injectClassMembers(final HashSet<Class<?>> path, final Object target, Class<?> clazz) {
        if (clazz == null) {
            return;
        }

        // The walk up the hierarchy stops at the first class in an excluded package, so its
        // superclasses are never examined.
        if (!isInjectablePackage(clazz.getPackage().getName())) {
            return;
        }

        // Superclass members are injected first, so subclass @Inject methods can rely on inherited
        // fields already being set.
        injectClassMembers(path, target, clazz.getSuperclass());

        final Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {

            if (Config.skipFinalMembers) {
                int modifiers = field.getModifiers();
                // While skipFinalMembers is set, static and final fields are left alone; when it
                // is clear, they are injected like any other field.
                if ((modifiers & Modifier.STATIC) > 0 || (modifiers & Modifier.FINAL) > 0) {
                    continue;
                }
            }

            if (!field.isAnnotationPresent(Inject.class)) {
                continue;
            }

            field.setAccessible(true);

            // Reflection failures are rethrown as RuntimeException naming the field and the
            // target's class.
            try {
                injectField(path, target, field);

            } catch (IllegalStateException e) {
                throw new RuntimeException(String.format("Unable to set field '%s' on '%s'", field.getName(), target.getClass()), e);

            } catch (IllegalArgumentException e) {
                throw new RuntimeException(String.format("Unable to set field '%s' on '%s'", field.getName(), target.getClass()), e);

            } catch (IllegalAccessException e) {
                throw new RuntimeException(String.format("Unable to set field '%s' on '%s'", field.getName(), target.getClass()), e);
            }
        }

        // This check runs at every level of the hierarchy, so when it is set no @Inject method
        // runs anywhere, though fields are still filled.
        if (Config.skipMethodInjection) {
            return;
        }

        final Method[] methods = clazz.getDeclaredMethods();
        for (Method method : methods) {

            if (Config.skipFinalMembers) {
                int modifiers = method.getModifiers();
                if ((modifiers & Modifier.STATIC) > 0 || (modifiers & Modifier.FINAL) > 0
                        || (modifiers & Modifier.ABSTRACT) > 0) {
                    continue;
                }
            }

            if (!method.isAnnotationPresent(Inject.class)) {
                continue;
            }

            method.setAccessible(true);

            try {
                // The arguments are resolved like field values, and the method's return value is
                // dropped.
                invokeInjectMethod(path, target, method);

            } catch (final IllegalArgumentException e) {
                throw new RuntimeException(String.format("Unable to invoke method '%s' on '%s'", method.getName(), target.getClass()), e);

            } catch (final IllegalAccessException e) {
                throw new RuntimeException(String.format("Unable to invoke method '%s' on '%s'", method.getName(), target.getClass()), e);

            } catch (InvocationTargetException e) {
                throw new RuntimeException(String.format("Unable to invoke method '%s' on '%s'", method.getName(), target.getClass()), e);
            }
        }
    }

    private boolean isInjectablePackage(final String packageName) {
        // With a prefix list, only packages that start with a listed prefix qualify, so an empty
        // list excludes everything. Plain startsWith also lets "com.foo" admit "com.foobar".
        if (Config.injectablePackages != null) {
            for (String name : Config.injectablePackages) {
                if (packageName.startsWith(name)) {
                    return true;
                }
            }
            return false;

        } else {
            // Without a list, only android., java. and com.google. packages are excluded.
            if (packageName.startsWith("android.")) {
                return false;

            } else if (packageName.startsWith("java.")) {
                return false;

            } else if (packageName.startsWith("com.google.")) {
                return false;
            }
        }
        return true;
    }

    private void injectField(final HashSet<Class<?>> path, final Object target, final Field field)
        throws IllegalStateException, IllegalArgumentException, IllegalAccessException {

        Annotation[] annotations;
        if (Config.ignoreAnnotations) {
            annotations = null;
        } else {
            // The field's annotations, passed through AnnotationCache.filterQualifiers, form the
            // key for cache and provider lookups.
            Annotation[] all = AnnotationCache.getFieldAnnotations(field);
            annotations = AnnotationCache.filterQualifiers(all);
        }

        // The generic type keeps type arguments for Provider lookups, while the raw type chooses
        // between the Lazy, Provider and construction paths.
        field.set(target, resolve(path, target.getClass(), field.getGenericType(), field.getType(), annotations));
    }

    private Object invokeInjectMethod(final HashSet<Class<?>> path, final Object target, final Method method)
        throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {

        final Class<?>[] types = method.getParameterTypes();
        final Type[] genericTypes = method.getGenericParameterTypes();
        final Annotation[][] annotations = AnnotationCache.getMethodParameterAnnotations(method);

        Object[] args = resolveParameters(path, target.getClass(), genericTypes, types, annotations);
        // The result matters when the target is a module, because there it is the provided value.
        return method.invoke(target, args);
    }

    Object resolve(final HashSet<Class<?>> path, final Class<?> origin, final Type type, final Class<?> t,
            final Annotation[] annotations) {

        // Locking on the canonical instance makes requests for equal types run one at a time, so
        // the cache check and creation below cannot interleave for that type. Other types resolve
        // in parallel, and the lock is reentrant for nested requests.
        synchronized (canonicalType(type)) {
            Object value;

            if (t == Lazy.class) {
                // Each Lazy request gets a new SetBoundProvider holding this injector and the
                // current path, and it is not cached.
                value = new SetBoundProvider(this, path);

            } else if (t == Provider.class) {
                // Each Provider request gets a new, uncached TypeProvider for the type argument.
                value = providerFor(type, annotations);

            } else {
                value = findCached(type, annotations);

                if (value == null) {
                    // Iterating over a copy lets lookup proceed while modules are registered or
                    // unregistered. DependencyInjector inserts new modules at the front, so the
                    // latest registration wins.
                    ArrayList<ModuleBinding> list = new ArrayList<ModuleBinding>(modules);
                    for (ModuleBinding binding : list) {
                        if (binding.hasProvider(type, annotations)) {
                            value = provideFromModule(path, binding, type, annotations);

                            // --- fire event: okay
                            if (listener != null) {
                                listener.onModuleResolved(origin, value, binding.getModule());
                            }
                            return value;
                        }
                    }

                    // No module provides the type, so its raw class is constructed; the
                    // annotations serve only as the cache key.
                    value = instantiate(path, t, annotations);
                    if (listener != null) {
                        listener.onModuleResolved(origin, value, null);
                    }
                    return value;

                } else {
                    // --- fire event: okay
                    if (listener != null) {
                        listener.onResolved(origin, value);
                    }
                }
            }

            return value;
        }
    }

    private void recordProvision(final Object target, final Type type, final Annotation[] annotations, final Object value) {
        boolean isSingleton = false;
        boolean isUncached = false;

        if (target instanceof Class<?>) {
            Class<?> t = (Class<?>) target;
            isSingleton = t.isAnnotationPresent(Singleton.class);
            isUncached = t.isAnnotationPresent(Uncached.class);

        } else if (target instanceof Method) {
            Method m = (Method) target;
            isSingleton = m.isAnnotationPresent(Singleton.class);
            isUncached = m.isAnnotationPresent(Uncached.class);
        }

        if (isSingleton) {
            cacheStrong(type, annotations, value);

        } else if (!isUncached) {
            cacheWeak(type, annotations, value);
        }
    }

    private <T> TypeProvider<T> providerFor(final Type type, final Annotation[] annotations) {
        // The requested type is a parameterized Provider<X>, and X, its first type argument, is
        // what the returned provider will supply.
        ParameterizedType p = (ParameterizedType) type;
        Type t = p.getActualTypeArguments()[0];

        Class<?> c;
        try {
            c = AnnotationCache.getRawClass(t);

        } catch (IllegalArgumentException e) {
            throw new RuntimeException("Unable to get provider for " + t, e);
        }
        return new TypeProvider<T>(t, (Class<T>) c, annotations, this);
    }

    /**
     * Checks the weak cache before the strong one, and returns null when neither holds a live
     * instance for this type and key.
     */
    private Object findCached(final Type type, final Annotation[] annotations) {
        if (singletonRefs.containsKey(type)) {
            AnnotatedValueMap<WeakReference<Object>> map = singletonRefs.get(type);
            WeakReference<Object> ref = map.get(annotations);
            if (ref != null && ref.get() != null) {
                return ref.get();
            }
        }

        if (singletons.containsKey(type)) {
            AnnotatedValueMap<Object> map = singletons.get(type);
            Object o = map.get(annotations);
            if (o != null) {
                return o;
            }
        }

        return null;
    }

    private Object provideFromModule(final HashSet<Class<?>> path, final ModuleBinding binding,
            final Type type, final Annotation[] annotations) {

        // This is non-null, since resolve only calls here after hasProvider returned true for the
        // same type and key.
        final Method method = binding.findProvider(type, annotations);
        try {
            // The module itself is the target, so the provider method's parameters are resolved
            // like those of any @Inject method.
            Object result = invokeInjectMethod(path, binding.getModule(), method);
            recordProvision(method, type, annotations, result);
            // Module results get member injection only when the provider method carries @Inject as
            // well as @Provides.
            if (method.isAnnotationPresent(Inject.class)) {
                injectMembers(path, result);
            }
            return result;

        } catch (Exception e) {
            throw new RuntimeException("Error injecting " + type + " from module " + binding.getName(), e);
        }
    }

    private Object[] resolveParameters(final HashSet<Class<?>> path, final Class<?> origin, final Type[] genericTypes, final Class<?>[] types, final Annotation[][] annotations) {
        Object[] result = new Object[types.length];
        // Each parameter is resolved in order with its own generic type and filtered qualifiers,
        // and all of them share one origin.
        for (int i = 0; i < types.length; i++) {

            final Class<?> type = types[i];

            final Annotation[] filtered;
            if (Config.ignoreAnnotations) {
                filtered = null;
            } else {
                filtered = AnnotationCache.filterQualifiers(annotations[i]);
            }

            result[i] = resolve(path, origin, genericTypes[i], type, filtered);
        }
        return result;
    }

    private Object instantiate(final HashSet<Class<?>> path, final Class<?> type, final Annotation[] annotations) {
        final Constructor<?>[] constructors = type.getConstructors();

        // With no public constructor, Class.newInstance is used; this path sends no onConstructed
        // event.
        if (constructors.length == 0) {
            try {
                Object result = type.newInstance();
                recordProvision(type, type, annotations, result);
                injectMembers(path, result);
                return result;

            } catch (final Exception e) {
                throw new RuntimeException("Error instantiating " + type.getSimpleName(), e);
            }

        } else {
            Constructor<?> best = null;

            // The first @Inject constructor wins at once; without one, the public no-argument
            // constructor is used. Given () and @Inject (Foo), (Foo) is picked in either order.
            for (final Constructor<?> constructor : constructors) {
                if (constructor.isAnnotationPresent(Inject.class)) {
                    best = constructor;
                    break;
                } else if (constructor.getParameterTypes().length == 0) {
                    best = constructor;
                }
            }

            // A class with only, say, a public (String) constructor and no @Inject ends up here.
            if (best == null) {
                throw new RuntimeException("Couldn't find suitable constructor for " + type);
            }

            Type[] genericTypes = best.getGenericParameterTypes();
            Class<?>[] types = best.getParameterTypes();
            Annotation[][] all = best.getParameterAnnotations();
            // Arguments are resolved before the timer starts, so the reported time covers only the
            // constructor call and caching.
            final Object[] parameters = resolveParameters(path, type, genericTypes, types, all);

            final long start = System.currentTimeMillis();
            try {
                final Object result = best.newInstance(parameters);

                // Caching before injectMembers lets a field cycle back to this type find this
                // instance in the cache instead of building another.
                recordProvision(type, type, annotations, result);

                if (listener != null) {
                    long elapsed = System.currentTimeMillis() - start;
                    listener.onConstructed(result, elapsed);
                }

                injectMembers(path, result);
                return result;

            } catch (final Exception e) {
                throw new RuntimeException("Error instantiating " + type.getSimpleName(), e);
            }
        }
    }

    /**
     * Creates the per-type map on first use. The weak reference lets the instance be collected
     * once nothing else holds it, after which the next request builds a new one.
     */
    private void cacheWeak(final Type type, final Annotation[] annotations, final Object value) {
        AnnotatedValueMap<WeakReference<Object>> map;

        if (singletonRefs.containsKey(type)) {
            map = singletonRefs.get(type);
        } else {
            map = new AnnotatedValueMap<WeakReference<Object>>();
            singletonRefs.put(type, map);
        }

        map.put(annotations, new WeakReference<Object>(value));
    }

    private void cacheStrong(final Type type, final Annotation[] annotations, final Object value) {
        AnnotatedValueMap<Object> map;

        if (singletons.containsKey(type)) {
            map = singletons.get(type);
        } else {
            map = new AnnotatedValueMap<Object>();
            singletons.put(type, map);
        }

        map.put(annotations, value);
    }

    /**
     * Synchronized because WeakHashMap is not thread-safe. The value is a weak reference to the
     * key itself, so the entry does not keep the type alive; two equal List<String> types from
     * different fields both map to the first one seen.
     */
    private synchronized Type canonicalType(final Type type) {
        WeakReference<Type> ref = typeCache.get(type);
        Type value = (ref == null ? null : ref.get());
        if (value == null) {
            typeCache.put(type, new WeakReference<Type>(type));
            value = type;
        }
        return value;
    }
}
