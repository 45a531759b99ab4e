package com.yahoo.mobile.client.android.snoopy;

import com.yahoo.uda.yi13n.Yi13n;

/**
 * This class encapsulates operations related to identity reset
 */
public class YIDIdentity {
	/**
     * Callback for getting e_did.
     */
	public static interface SnoopyGetEDeviceIDCallback {

	}

    /**
     * Resets the identity of the device through Yi13n.
     */
    public static void resetIdentity() {
    	// Resets identity by flushing Yi13n.
    	Yi13n.getInstance().flush();
    }    
}
