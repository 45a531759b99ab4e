/*
 * Request methods, each with a name and an int code; getRequestMethod maps a code back to its
 * constant.
 */
package com.flurry.android.impl.analytics.proton.report;

public enum PulseRequestMethod {
	GET ("GET", 0),
	PUT ("PUT", 1),
	POST("POST",2);

	String mToString;
	int mValue;

	PulseRequestMethod(String toString, int value) { 
		this.mToString = toString;
		this.mValue = value; 
	}
	
	/**
	 * Codes other than 0, 1 and 2 give null.
	 */
	public static PulseRequestMethod getRequestMethod(int i) {
		PulseRequestMethod cs = null;
		
		switch (i) {
			case 0:
				cs = GET;
				break;
			case 1:
				cs = PUT;
				break;
			case 2:
				cs = POST;
				break;
			default: 
				break;
		}
		
		return cs;
	}

	public int getValue() {
		return mValue; 
	}
}
