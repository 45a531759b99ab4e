package com.yahoo.platform.mobile.crt;

/**
 * A named serial domain: the dispatcher runs the tasks of one context one batch at a time.
 */
public class RTContext {
	private final String name;

	public RTContext(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Returns the name as given, so a null name gives null.
		return name;
	}
}
