package com.yahoo.sideburns;

import java.util.Map;

/**
 * Helpers are registered by name on a Sideburns instance and called from inside expressions.
 */
public interface SideburnsFunction {
    
    /**
     * Invokes the helper function.
     * @param context The view-model passed to Sideburns on expression evaluation
     * @param args Arguments to the function
     * @return value result of the invocation
     */
    Object invoke(Map<String, Object> context, Object ...args);

}
