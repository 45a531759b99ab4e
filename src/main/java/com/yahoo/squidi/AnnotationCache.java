/*
 * Static reflection helpers. getRawClass strips generic arguments from a Type, and
 * filterQualifiers keeps the annotations whose type carries the javax.inject Qualifier
 * meta-annotation. Two memo maps hold the annotation arrays that reflection returns for each field
 * and each method. The maps are static and wrapped as synchronized maps, so one set of cached
 * arrays is shared by all threads for as long as the class is loaded.
 */
package com.yahoo.squidi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AnnotationCache {
    private static Map<Field, Annotation[]> fieldAnnotationCache = Collections.synchronizedMap(new HashMap<Field, Annotation[]>());
    private static Map<Method, Annotation[][]> methodAnnotationCache = Collections.synchronizedMap(new HashMap<Method, Annotation[][]>());

    /**
     * Recurses on the raw type, so List<String> yields List; wildcards, type variables and generic
     * arrays end in IllegalArgumentException.
     */
    public static Class<?> getRawClass(Type type) throws IllegalArgumentException {
        if (type instanceof Class<?>) {
            return (Class<?>)type;
        }
        else if (type instanceof ParameterizedType) {
            Type rawType = ((ParameterizedType)type).getRawType();
            return getRawClass(rawType);
        }
        else {
            throw new IllegalArgumentException("Can't get class of type " + type);
        }
    }

    public static Annotation[] filterQualifiers(Annotation[] annotations) { 
        int qualifierCount = 0;
        for (Annotation annotation : annotations) {
            Class<?> annotationType = annotation.annotationType();
            // The count skips Inject, but the copy loop below does not; if an Inject annotation also
            // carries Qualifier, the copy would overrun the array sized here.
            if (annotationType != javax.inject.Inject.class) {
                if (annotationType.isAnnotationPresent(javax.inject.Qualifier.class)) {
                    qualifierCount++;
                }
            }
        }
        
        // When no qualifier is found the result is null, not an empty array.
        if (qualifierCount == 0) {
            return null;
        }

        int i = 0;
        Annotation[] qualifiers = new Annotation[qualifierCount];
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().isAnnotationPresent(javax.inject.Qualifier.class)) {
                qualifiers[i++] = annotation;
            }
        }
        return qualifiers;
    }
    
    public static Annotation[] getFieldAnnotations(Field field) {
        // The first call for a field stores its annotation array, and later calls return that same
        // stored array.
        if (!fieldAnnotationCache.containsKey(field)) {
            fieldAnnotationCache.put(field, field.getAnnotations());
        }
        return fieldAnnotationCache.get(field);
    }
    
    public static Annotation[][] getMethodParameterAnnotations(Method method) {
        // Cached per method as one inner array per parameter, in declaration order.
        if (!methodAnnotationCache.containsKey(method)) {
            methodAnnotationCache.put(method, method.getParameterAnnotations());
        }
        return methodAnnotationCache.get(method);
    }
}
