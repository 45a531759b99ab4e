/*
 * Registers the expression language's builtin functions into a map supplied by the caller, each as
 * an anonymous SideburnsFunction keyed by a name constant. Every function first checks its
 * argument count and throws IllegalArgumentException on a mismatch, and none of them reads the
 * context map. They cover null and type tests, size, key and value views of lists, maps and
 * strings, list search, conversions handed to SideburnsJavaParser, and a dotted version check.
 * Numeric results are boxed objects whose type depends on the function: Double from length and
 * keys, Long from indexOf and round.
 */
package com.yahoo.sideburns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Builtin helper-functions.
 */
public class SideburnsHelpers {
    /**
     * Each name is the key stored in the function map, so renaming a constant changes the name
     * callers must use to look the function up.
     */
    private static final String DEFINED = "defined";
    private static final String IS_NULL = "isNull";
    private static final String LENGTH = "length";
    private static final String KEYS = "keys";
    private static final String VALUES = "values";
    private static final String INDEX_OF = "indexOf";
    private static final String IS_NUMBER = "isNumber";
    private static final String IS_BOOLEAN = "isBoolean";
    private static final String IS_STRING = "isString";
    private static final String IS_ARRAY = "isArray";
    private static final String IS_DICTIONARY = "isDictionary";
    private static final String TO_STRING = "toString";
    private static final String TO_NUMBER = "toNumber";
    private static final String ROUND = "round";
    private static final String TO_BOOLEAN = "toBoolean";
    private static final String VERSION_SUPPORTED = "versionSupported";

    /**
     * The dot is escaped because an unescaped "." in a regex matches every character, and
     * splitting "2.0" on it would give an empty array.
     */
    private static final Pattern dotPattern = Pattern.compile("\\.");

    /**
     * Expose Sideburns' builtin helper functions through the publicly available mapping of
     * functions.
     *
     * @param functionMap Mapping to add functions to.
     */
    public static void addHelpers(Map<String, SideburnsFunction> functionMap) {
        // Map.put replaces any entry already under the same name, so a custom function registered
        // before addHelpers is overwritten, while one put afterwards overrides the builtin.
        functionMap.put(DEFINED, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... args) {
                // Only null counts as undefined, so false, 0 and "" all give true here; isNull
                // below returns the exact opposite.
                if (args.length == 1) {
                    return args[0] != null;
                }
                throw new IllegalArgumentException("defined takes 1 argument");
            }
        });

        functionMap.put(IS_NULL, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... args) {
                if (args.length == 1) {
                    return args[0] == null;
                }
                throw new IllegalArgumentException("isNull takes 1 argument");
            }
        });

        functionMap.put(LENGTH, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> innerContext, Object... args) {
                if (args.length == 1) {
                    Object collectionObj = args[0];
                    // Sizes come back as Double, e.g. a three-element list gives 3.0; a map counts
                    // its entries, a string its chars, and null or any other type gives null
                    // rather than an error.
                    if (collectionObj instanceof List) {
                        return new Double(((List<Object>) collectionObj).size());
                    } else if (collectionObj instanceof Map) {
                        return new Double(((Map<Object, Object>) collectionObj).entrySet().size());
                    } else if (collectionObj instanceof String) {
                        return new Double(((String) collectionObj).length());
                    } else {
                        return null;
                    }
                }
                throw new IllegalArgumentException("length takes 1 argument");
            }
        });

        functionMap.put(KEYS, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> innerContext, Object... args) {
                if (args.length == 1) {
                    Object collectionObj = args[0];
                    if (collectionObj instanceof List) {
                        // A list's keys are its indexes boxed as Double, e.g. a two-element list
                        // yields [0.0, 1.0].
                        int size = ((List<Object>) collectionObj).size();
                        List<Object> indexes = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            indexes.add(new Double(i));
                        }
                        return indexes;
                    } else if (collectionObj instanceof Map) {
                        // Map keys are copied into an array-backed fixed-size list in the map's
                        // own iteration order, so the result does not follow later changes to the
                        // map and cannot grow.
                        return Arrays.asList(((Map<Object, Object>) collectionObj).keySet().toArray());
                    } else {
                        return null;
                    }
                }
                throw new IllegalArgumentException("keys takes 1 argument");
            }
        });

        functionMap.put(VALUES, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> innerContext, Object... args) {
                if (args.length == 1) {
                    Object collectionObj = args[0];
                    if (collectionObj instanceof List) {
                        // The same list instance is returned, not a copy, unlike the map branch,
                        // which copies the values in the map's iteration order.
                        return collectionObj;
                    } else if (collectionObj instanceof Map) {
                        return Arrays.asList(((Map<Object, Object>) collectionObj).values().toArray());
                    } else {
                        return null;
                    }
                }
                throw new IllegalArgumentException("values takes 1 argument");
            }
        });

        functionMap.put(INDEX_OF, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> innerContext, Object... args) {
                if (args.length == 2) {
                    Object collectionObj = args[0];
                    Object queryObj = args[1];
                    if (collectionObj instanceof List) {
                        List<Object> collection = (List<Object>) collectionObj;
                        for (int i = 0; i < collection.size(); i++) {
                            Object obj = collection.get(i);
                            // An element matches when both are null, when equals holds, or when
                            // both are Numbers with the same double value, so a Long 2 in the list
                            // matches a Double 2.0 query even though equals fails. The first match
                            // wins and its position is returned as a Long, with -1 when nothing
                            // matches.
                            if (obj == null && queryObj == null || (queryObj != null && queryObj.equals(obj)) || obj instanceof Number && queryObj instanceof Number
                                && ((Number) obj).doubleValue() == ((Number) queryObj).doubleValue()) {
                                return new Long(i);
                            }
                        }
                        return new Long(-1);
                    }
                    // A first argument that is not a List, including null or a map, is rejected
                    // instead of giving -1.
                    throw new IllegalArgumentException("indexOf takes a list and object as arguments");
                }
                throw new IllegalArgumentException("indexOf takes 2 arguments");
            }
        });

        functionMap.put(IS_NUMBER, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... args) {
                if (args.length == 1) {
                    // Any Number subclass passes, so both the Long results of indexOf and round
                    // and the Double results of length count as numbers.
                    return args[0] instanceof Number;
                }
                throw new IllegalArgumentException("isNumber takes 1 argument");
            }
        });

        functionMap.put(IS_BOOLEAN, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... args) {
                if (args.length == 1) {
                    return args[0] instanceof Boolean;
                }
                throw new IllegalArgumentException("isBoolean takes 1 argument");
            }
        });

        functionMap.put(IS_STRING, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... args) {
                if (args.length == 1) {
                    return args[0] instanceof String;
                }
                throw new IllegalArgumentException("isString takes 1 argument");
            }
        });

        functionMap.put(IS_ARRAY, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... args) {
                if (args.length == 1) {
                    // Only List qualifies, so a Java array is neither an array nor a dictionary to
                    // these checks.
                    return args[0] instanceof List;
                }
                throw new IllegalArgumentException("isArray takes 1 argument");
            }
        });

        functionMap.put(IS_DICTIONARY, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... args) {
                if (args.length == 1) {
                    return args[0] instanceof Map;
                }
                throw new IllegalArgumentException("isDictionary takes 1 argument");
            }
        });

        functionMap.put(TO_STRING, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... args) {
                if (args.length == 1) {
                    // The conversion rules live in SideburnsJavaParser.asString; whatever it
                    // returns is passed through unchanged, as toNumber does with asNumber.
                    return SideburnsJavaParser.asString(args[0]);
                }
                throw new IllegalArgumentException("toString takes 1 argument");
            }
        });

        functionMap.put(TO_NUMBER, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... args) {
                if (args.length == 1) {
                    return SideburnsJavaParser.asNumber(args[0]);
                }
                throw new IllegalArgumentException("toNumber takes 1 argument");
            }
        });

        functionMap.put(ROUND, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... args) {
                if (args.length == 1) {
                    // Math.round on a double returns a long, so the result is a Long even for
                    // Double input: 2.5 gives 3 and -2.5 gives -2, because halves round toward
                    // positive infinity.
                    return Math.round(SideburnsJavaParser.asNumber(args[0]).doubleValue());
                }
                throw new IllegalArgumentException("round takes 1 argument");
            }
        });

        functionMap.put(VERSION_SUPPORTED, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... args) {
                if (args.length == 1) {
                    // The argument is cast to String, so a non-string argument throws
                    // ClassCastException rather than IllegalArgumentException.
                    return args.length > 0 && versionSupported((String) args[0]);
                }
                throw new IllegalArgumentException("versionSupported takes 1 argument");
            }

            // Compares minVersion with the fixed version 2.0.9 one dotted part at a time as
            // integers, and the first part that differs decides. For example, "2.0.10" gives false
            // because 9 < 10, "1.9" gives true at the first part because 2 > 1, and "2.0" runs out
            // of parts with all equal and gives true. A part that is not a base-10 integer makes
            // parseInt throw NumberFormatException.
            public Boolean versionSupported(String minVersion) {
                if (minVersion == null) {
                    return null;
                }
                String[] minVersions = dotPattern.split(minVersion);
                String[] thisMajorMinor = dotPattern.split("2.0.9");

                for (int i = 0; i < minVersions.length; i++) {
                    if (i >= thisMajorMinor.length && !"0".equals(minVersions[i])) {
                        return false;
                    } else if (i >= thisMajorMinor.length) {
                        return true;
                    }

                    if (Integer.parseInt(thisMajorMinor[i]) > Integer.parseInt(minVersions[i])) {
                        return true;
                    } else if (Integer.parseInt(thisMajorMinor[i]) < Integer.parseInt(minVersions[i])) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
