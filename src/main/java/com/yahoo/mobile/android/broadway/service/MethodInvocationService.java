/*
 * Exposes annotated static methods of a class as Sideburns helper functions. Each public static
 * method carrying Invokable is registered with the injected Sideburns instance under the
 * annotation's name, or under the Java method name when that is empty. Each registered function
 * calls its method reflectively with the supplied parameters, ignores the data context, and
 * returns the method's result.
 */
package com.yahoo.mobile.android.broadway.service;

import com.yahoo.mobile.android.broadway.annotation.Invokable;
import com.yahoo.mobile.android.broadway.annotation.Keep;
import com.yahoo.mobile.android.broadway.contracts.MethodRegistry;
import com.yahoo.squidi.DependencyInjector;
import com.yahoo.sideburns.Sideburns;
import com.yahoo.sideburns.SideburnsFunction;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

@Keep
public class MethodInvocationService implements MethodRegistry {
    private static final String EMPTY_STRING = "";

    /**
     * Register the public static methods of a class that have the {@link Invokable} annotation.
     *
     * @param clazz the class to look for the Invokable annotation in.
     */
    @Override
    public void registerMethodsFromClass(final Class clazz) {
        if (clazz != null) {
            Sideburns sideburns = DependencyInjector.get(Sideburns.class, new Annotation[0]);
            Method[] declaredMethods = clazz.getDeclaredMethods();
            // getDeclaredMethods returns only the methods declared by this class itself, so
            // inherited methods are never registered.
            for (final Method method : declaredMethods) {
                Invokable annotation = method.getAnnotation(Invokable.class);
                if (annotation != null &&
                        Modifier.isStatic(method.getModifiers()) && Modifier.isPublic(method.getModifiers())) {
                    String name;
                    if (!annotation.name().equals(EMPTY_STRING)) {
                        name = annotation.name();
                    } else {
                        name = method.getName();
                    }
                    sideburns.addHelperFunction(name, new SideburnsFunction() {

                        @Override
                        public Object invoke(Map<String, Object> dataContext, Object... params) {
                            Object result = null;
                            try {
                                // The receiver is null because only static methods reach here. The
                                // params are passed as the argument array, so their count and
                                // types must match the method signature. Any exception, including
                                // one thrown inside the method, leaves result null, so a caller
                                // cannot tell a failure from a null return.
                                result = method.invoke(null, params);
                            } catch (InvocationTargetException e) {
                                // a failed invocation returns null
                            } catch (Exception e) {
                                // a failed invocation returns null
                            }
                            return result;
                        }
                    });
                }
            }
        }
    }
}
