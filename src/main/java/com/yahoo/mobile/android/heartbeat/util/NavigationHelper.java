/*
 * Registers "nav" as the custom scheme on the CardClickHandler obtained from the dependency
 * injector, so the injector must be set up first.
 */
package com.yahoo.mobile.android.heartbeat.util;

import java.lang.annotation.Annotation;

import com.yahoo.mobile.android.broadway.contracts.CardClickHandler;
import com.yahoo.squidi.DependencyInjector;

public class NavigationHelper {

    public static void initNavigation() {
        CardClickHandler handler = DependencyInjector.get(CardClickHandler.class, new Annotation[0]);
        handler.setCustomScheme("nav");
    }
}
