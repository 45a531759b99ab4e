package com.yahoo.squidi;

public class Config {
    /*
     * skip static and final fields and methods (and abstract methods)
     */
    static boolean skipFinalMembers = true;
    static boolean skipMethodInjection = false;

    /*
     * when set, qualifier annotations are not used to resolve values
     */
    static boolean ignoreAnnotations = false;

    /*
     * limit automatic injection to the packages that match these prefixes
     */
    static String[] injectablePackages = null;
}
