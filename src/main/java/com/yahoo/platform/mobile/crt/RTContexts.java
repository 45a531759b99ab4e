/*
 * Picks the context for a component that has none: DefaultContext instances share one fixed
 * context, and any other component gets a new context named by its toString.
 */
package com.yahoo.platform.mobile.crt;

import com.yahoo.platform.mobile.crt.core.DefaultContext;

public class RTContexts {

	private static RTContext defaultContext = new RTContext(
			"com.yahoo.platform.mobile.crt.context");

	public static RTContext getContext(RTComponent component) {

		RTContext context = component.getContext();
		if (context == null) {
			if (component instanceof DefaultContext) {
				return defaultContext;
			} else {
				context = new RTContext(component.toString());
			}
		}

		return context;

	}
}
