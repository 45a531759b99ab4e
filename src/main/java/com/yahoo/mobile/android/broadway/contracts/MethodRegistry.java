/*
 * Contract for registering the methods declared by a given class.
 */
package com.yahoo.mobile.android.broadway.contracts;

public interface MethodRegistry {
    public void registerMethodsFromClass(Class clazz);
}
