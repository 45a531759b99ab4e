package com.flurry.android.impl.analytics.proton.report;

import com.flurry.android.impl.core.report.AsyncReportInfo;
import com.flurry.android.impl.core.serializer.RecordListSerializer;
import com.flurry.android.impl.core.serializer.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stores all the information for a Pulse callback. Each callback may be part of an event and will have a PulseCallbackReportInfo
 * acting as their parent. In addition, a callback always stores its attempts in a list, and this list is always 
 * initialized upon construction.
 */
public class PulseCallback extends AsyncReportInfo{
	
	//Static variables.
	private static final String kLogTag = PulseCallback.class.getName();
	
	//Instance variables based on local logic.
    private final int ONE_SECOND = 1000; //In milliseconds
    private final int INITIAL_RETRY_TIME_MILLIS = 30000; //In milliseconds
    private long fRetryTime; 

    //Member variables for reference by the user.
    public PulseCallbackReportInfo fParentReportInfo;
    public ArrayList<PulseCallbackAttempt> callbackAttempts;
    
    //==========================================================
    //Variables for both local logic and reference by the user.
	private boolean completed;
    
    //==========================================================
    //Instance Variables for reference to the callback definition
    private String fPartner;
    private final long fCallbackId;
    private final int fMaxAttempts;
    private final int fMaxRedirects;
    private final PulseRequestMethod fPulseRequestMethod;
    private final Map<String, String> fHeaders;
    private String fBodyTemplate;
    private int fRequestTimeout;
    private int fConnectTimeout;
    
    
    /**
     * Constructor meant to instantiate object with definition data about a callback, as well as the 
     * initial URL of the callback.
     */
    public PulseCallback(String partner, long callbackId, String absoluteUrl, long creationTimeEpoch, int maxAttempts, int maxRedirects, PulseRequestMethod requestMethod, Map<String, String> headers, int requestTimeout, int connectTimeout, String bodyTemplate)
    {
    	super();
    	setUrl(absoluteUrl);
    	setExpirationTimeEpoch(creationTimeEpoch);
    	// This runs before fRetryTime is assigned below, so the retry time always starts at
    	// INITIAL_RETRY_TIME_MILLIS whatever this call does.
    	incrementAttempts();
    	this.fPartner = partner;
    	this.fCallbackId = callbackId;
    	this.setMaxRetries(maxAttempts); //The "maxRetries" in the parent class mirrors the max attempts.
    	this.fMaxAttempts = maxAttempts;
    	this.fMaxRedirects = maxRedirects;
    	this.fPulseRequestMethod = requestMethod;
    	this.fHeaders = headers;
    	this.fRequestTimeout = requestTimeout;
    	this.fConnectTimeout = connectTimeout;
    	this.fBodyTemplate = bodyTemplate;
    	this.fRetryTime = INITIAL_RETRY_TIME_MILLIS;
    	callbackAttempts = new ArrayList<PulseCallbackAttempt>();
    }
    
    /**
     * Only attempts after the first triple the retry time: 30000, then 90000, 270000, 810000 ms.
     */
    public void incrementAttempts() {
    	super.incrementAttempts();
    	if(super.getAttempts() != 1)
    		fRetryTime = fRetryTime * 3; //Triple the retry time after each further attempt
    }
    
    /**
     * To be used by the entire group of callbacks. They will update the total number of callbacks that have been completed, with success or failure.
     */
    public synchronized void incrementNumCompletedCallbacks()
    {
    	// fParentReportInfo must be set through setParentReportInfo first. The lock taken is this
    	// callback's own monitor.
    	fParentReportInfo.incrementNumCompletedCallbacks();
    }
    
    /**
     * Will be used by the entire group of callbacks to check whether all callbacks of the parent
     * report info have completed.
     */
    public synchronized boolean allCallbacksCompleted()
    {
    	return fParentReportInfo.allCallbacksCompleted();
    }
    
    public boolean hasAttemptedMaxAttempts() {
    	// With fMaxAttempts 3, this becomes true once getAttempts() reaches 3.
    	return (getAttempts() >= fMaxAttempts);
    }
    
    public boolean hasAttemptedMaxRedirects(int redirectCount) {
    	// This is a strict comparison, so a value equal to fMaxRedirects is still allowed.
    	return (redirectCount > fMaxRedirects);
    }
    
    /**
     * Returns the callback ID.
     */
    public long getCallbackId() {
    	return fCallbackId;
    }
    
    /**
     * Returns the callback's max attempts.
     */
    public int getMaxAttempts()
    {
    	return fMaxAttempts;
    }
    
    
    public int getMaxRedirects() {
    	return fMaxRedirects;
    }
    
    public PulseRequestMethod getRequestMethod() {
    	return fPulseRequestMethod;
    }
    
    
    /**
     * Returns the amount of time to wait before re-trying the request.
     */
    public long getRetryTime() {
    	return fRetryTime;
    }
     
    /**
     * Returns the callback's headers.
     */
    public Map<String, String> getHeaders()
    {
    	return fHeaders;
    }
    
    public String getPartner() {
    	return fPartner;
    }
    
    public int getRequestTimeoutMS() {
    	return fRequestTimeout;
    }
    
    public int getConnectTimeoutMS() {
    	return fConnectTimeout;
    }
    
    public String getBodyTemplate() {
    	return fBodyTemplate;
    }
    
    /**
     * Returns the event name, through the parent event object.
     */
    public String getEventName() {
    	// This requires fParentReportInfo to be set.
    	return fParentReportInfo.getEventName();
    }
    
    public boolean isCompleted() {
    	return completed;
    }
    
    public void setCompleted(boolean completed) {
    	this.completed = completed;
    }
    
    /**
     * Sets the event object as the parent report info for this callback.
     */
    public void setParentReportInfo(PulseCallbackReportInfo parentReportInfo)
    {
    	this.fParentReportInfo = parentReportInfo;
    }
    
    /**
     * Sets this callback as the parent of all the attempts in the list.
     */
    public void setThisAsParentForCallbackAttempts() {
    	for(PulseCallbackAttempt callbackAttempt : callbackAttempts)
    	{
    		// The attempts are serialized without a back-reference, so deserialize calls this to
    		// restore it.
    		callbackAttempt.fParentCallback = this;
    	}
    }
    
    /**
     * Adds a Attempt to the callback.
     */
    public void addCallbackAttempt(PulseCallbackAttempt callbackAttempt)
    {
    	this.callbackAttempts.add(callbackAttempt);
    }
    
    /** 
     * Serializes and deserializes the parent PulseCallback and the local object of PulseCallbackAttempts
     * @hide
     */
	public static class PulseCallbackSerializer implements Serializer<PulseCallback>{
		
		RecordListSerializer<PulseCallbackAttempt> callbackRecordListSerializer;
		
		public PulseCallbackSerializer() {
			callbackRecordListSerializer = new RecordListSerializer<PulseCallbackAttempt>(new PulseCallbackAttempt.PulseCallbackAttemptSerializer());
		}
		
		
	    @Override
	    public void serialize(OutputStream os, PulseCallback value) throws IOException {
	    	if (os == null || value == null)
	    		return;
	    	
	    	DataOutputStream dos = new DataOutputStream(os){
				public void close() {
					//Stops callbackRecordListSerializer.serialize() from closing the output stream
				}
	    	};
	    	
	    	// A null string is written as "" and read back as null. An empty partner or body
	    	// template therefore also comes back as null. The URL is read back as "".
	    	if (value.fPartner != null)
	    		dos.writeUTF(value.fPartner);
	    	else
	    		dos.writeUTF("");
	    	
	    	if (value.getCurrentUrl() != null)
	    		dos.writeUTF(value.getCurrentUrl());
	    	else
	    		dos.writeUTF("");
	    	
	    	// The field order must match deserialize exactly. writeUTF throws
	    	// UTFDataFormatException for strings above 65535 encoded bytes.
	    	dos.writeLong(value.getExpirationTimeEpoch());
	    	dos.writeInt(value.getAttempts());
	    	dos.writeLong(value.fCallbackId);
	    	dos.writeInt(value.fMaxAttempts);
	    	dos.writeInt(value.fMaxRedirects);
	    	// fPulseRequestMethod must be non-null here.
	    	dos.writeInt(value.fPulseRequestMethod.getValue());
	    	
	    	Map<String, String> headers = value.fHeaders;
	    	// Null headers are written as a count of 0, and deserialize turns 0 back into null. An
	    	// empty map therefore round-trips as null.
	    	if(headers != null) {
	    		dos.writeInt(value.fHeaders.size());
	    		Set<String> headerSet = value.fHeaders.keySet();
	    		for(String headerName : headerSet) {
	    			dos.writeUTF(headerName);
	    			// Header values must be non-null, because writeUTF does not accept null.
	    			dos.writeUTF(headers.get(headerName));
	    		}
	    	} 
	    	else
	    		dos.writeInt(0);

	    	dos.writeLong(value.fRetryTime);
	    	dos.writeInt(value.fRequestTimeout);
	    	dos.writeInt(value.fConnectTimeout);
	    	
	    	if(value.fBodyTemplate != null)
	    		dos.writeUTF(value.fBodyTemplate);
	    	else
	    		dos.writeUTF("");

	    	dos.writeBoolean(value.completed);
	    	
	    	// Flush so the fixed fields reach os before the attempt list, which is written to os
	    	// directly.
	    	dos.flush();
	    	// The attempt list always comes last and is read last by deserialize.
	    	callbackRecordListSerializer.serialize(os, value.callbackAttempts);
	    }

	    @Override
	    public PulseCallback deserialize(InputStream is) throws IOException {
	    	PulseCallback deserializedCallback = null;
	    	if (is == null) 
	    		return null;
	    			
	    	DataInputStream dis = new DataInputStream(is){
				public void close() {
					//Stops callbackRecordListSerializer.deserialize() from closing the input stream
				}
	    	};	
	    	
	    	String partner = dis.readUTF();
	    	if(partner.equals(""))
	    		partner = null;
	    	String callbackUrl = dis.readUTF();
	    	long creationTimeEpoch = dis.readLong();
	    	int attempts = dis.readInt();
	    	long callbackId = dis.readLong();
	    	int maxAttempts = dis.readInt();
	    	int maxRedirects = dis.readInt();
	    	PulseRequestMethod requestMethod = PulseRequestMethod.getRequestMethod(dis.readInt());
	    	
	    	Map<String, String> headers = null;
			int numHeaders = dis.readInt();
	    	if(numHeaders != 0)
			{
				headers = new HashMap<String, String>();
				for(int h=0; h<numHeaders; h++)
				{
					String headerName = dis.readUTF();
					String headerValue = dis.readUTF();
					headers.put(headerName, headerValue);
				}	
			}
	    	
	    	long retryTime = dis.readLong();
	    	int requestTimeout = dis.readInt();
	    	int connectTimeout = dis.readInt();
	    	
	    	String bodyTemplate = dis.readUTF();
	    	if(bodyTemplate.equals(""))
	    		bodyTemplate = null;
	    	
	    	boolean completed = dis.readBoolean();
	    	    	
	    	// The constructor increments the attempts and resets the retry time, so the restored
	    	// values must be applied after it.
	    	deserializedCallback = new PulseCallback(partner, callbackId, callbackUrl, creationTimeEpoch, maxAttempts, maxRedirects, requestMethod, headers, requestTimeout, connectTimeout, bodyTemplate);
	    	deserializedCallback.fRetryTime = retryTime;
	    	deserializedCallback.completed = completed;
	    	// This overwrites the count the constructor just incremented with the stored one.
	    	deserializedCallback.setAttempts(attempts);
	    	// The attempt list is read from the same stream, immediately after the completed flag.
	    	deserializedCallback.callbackAttempts = (ArrayList<PulseCallbackAttempt>) callbackRecordListSerializer.deserialize(is);
	    	// This relinks each deserialized attempt to this callback.
	    	deserializedCallback.setThisAsParentForCallbackAttempts();
	    	
	    	return deserializedCallback;
	    }
	 };
}
