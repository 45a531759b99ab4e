package com.yahoo.squidi;

/**
 * A module supplies injectable instances through its {@link Provides}-annotated
 * methods.
 */
public interface Module {

}
