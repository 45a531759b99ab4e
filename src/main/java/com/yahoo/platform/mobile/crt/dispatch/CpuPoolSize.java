/*
 * Caches the processor count, clamped to 1 through 4, for sizing pools; zero marks it as not yet
 * computed.
 */
package com.yahoo.platform.mobile.crt.dispatch;

class CpuPoolSize { 
	private static int cachedSize = 0;  

	public static int getSize() {
		if(cachedSize == 0) { 
			computeSize();
		}

		return cachedSize;
	}
	
	private static void computeSize() {
		cachedSize = Runtime.getRuntime().availableProcessors(); 
		
		if(cachedSize == 0) {
			cachedSize = 1;
		} else if(cachedSize > 4) {
			cachedSize = 4;
		}
	}

}
