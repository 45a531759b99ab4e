/*
 * Tracks one event occurrence's pulse callbacks and how many of them have finished, and turns that
 * state into bytes in two layouts. The constructor links every callback back to this object and
 * fixes the callback count; incrementNumCompletedCallbacks and allCallbacksCompleted then measure
 * progress against that count. generateLoggingReportData writes a compact report with every
 * recorded attempt of every callback. The nested serializer writes and reads the full stored state
 * and rebuilds the callback map and each callback's parent link.
 */
package com.flurry.android.impl.analytics.proton.report;

import android.util.Log;

import com.flurry.android.impl.core.log.Flog;
import com.flurry.android.impl.core.serializer.RecordListSerializer;
import com.flurry.android.impl.core.serializer.Serializer;
import com.flurry.android.impl.core.util.GeneralUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PulseCallbackReportInfo{
	private String fEventName;
	private int fEventOccurrenceId; //integer uniquely identifying an event occurrence with its callbacks
	private long fSessionId;
	private long fTimeStamp;
	private TriggerType fTriggerType;
	private long fSessionOffset;
	private boolean fIncludesEventTrigger;
	/**
	 * Fixed from the map's size at construction or deserialization; later changes to the map do
	 * not update it.
	 */
	private int numCallbacks;
	private Map<Long, PulseCallback> fCallbackMap;
	private AtomicInteger numCompletedCallbacks;
	
	private static final String kLogTag = PulseLoggingManager.class.getName();

	/**
	 * Stamps the current time and keeps the given map itself. A null map gives zero callbacks, so
	 * allCallbacksCompleted is true at once (0 >= 0).
	 */
	public PulseCallbackReportInfo(String eventName, boolean includesEventTrigger, long sessionId, long sessionOffset, TriggerType triggerType, Map<Long, PulseCallback> callbackMap){
		fEventName = eventName;
		fIncludesEventTrigger = includesEventTrigger;
		fSessionId = sessionId;
		fSessionOffset = sessionOffset;
		fTriggerType = triggerType;
		fTimeStamp = System.currentTimeMillis();
		fCallbackMap = callbackMap;

		if(callbackMap != null){
			for(Long callbackId: callbackMap.keySet()){
				// Every callback is linked to this report before the count is taken.
				callbackMap.get(callbackId).setParentReportInfo(this);
			}
			numCallbacks = callbackMap.size();
		}
		else{
			numCallbacks = 0;
		}
		numCompletedCallbacks = new AtomicInteger(0);
	}
	
	public int getUniqueId(){
		return fEventOccurrenceId;
	}
	
	public long getSessionId(){
		return fSessionId;
	}

	public long getTimeStamp(){
		return fTimeStamp;
	}
	
	public String getEventName(){
		return this.fEventName;
	}

	public List<PulseCallback> getAllCallbacks() {
		// Returns a new list, so changing it never changes the map; with no map it returns an
		// immutable empty list.
		return (fCallbackMap != null ? new ArrayList<>(fCallbackMap.values()) : Collections.<PulseCallback>emptyList());
	}
	
	public Map<Long, PulseCallback> getCallbackMap(){
		return fCallbackMap;
	}

	public int getNumCompletedCallbacks() {
		return numCompletedCallbacks.get();
	}
	
	public int getNumCallbacks() {
		return numCallbacks;
	}
	
	public void setTimeStamp(long timeStamp){
		this.fTimeStamp = timeStamp;
	}
	
	public void setUniqueId(int uniqueId){
		this.fEventOccurrenceId = uniqueId;
	}
	
	/**
	 * Uses >= rather than ==, so extra increments still read as complete; with 3 callbacks it
	 * turns true on the third increment.
	 */
	public synchronized boolean allCallbacksCompleted() {
		return ( numCompletedCallbacks.intValue() >= numCallbacks);
	}

	public synchronized void incrementNumCompletedCallbacks() {
		numCompletedCallbacks.incrementAndGet();
	}
	
	//generates binary blob of report info
	public byte[] generateLoggingReportData() throws IOException {
		DataOutputStream ds = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ds = new DataOutputStream(baos);

			// Layout: trigger short, session id, session offset, event flag, then occurrence id
			// and name only when the flag is set, then the callback count and each callback. A
			// reader must check the flag before reading the name.
			ds.writeShort(fTriggerType.getValue());
			ds.writeLong(fSessionId);
			ds.writeLong(fSessionOffset);
            ds.writeBoolean(fIncludesEventTrigger);
			if(fIncludesEventTrigger){
				ds.writeShort(fEventOccurrenceId); //does not support more than 2^15 events per session. 
                ds.writeUTF(fEventName);
			}
			ds.writeShort(fCallbackMap != null ? fCallbackMap.size() : 0); //does not support more than 2^15 concurrent callbacks
			
			if(fCallbackMap != null){
				//go through each callback, generate its attempts, and write to bytestream
				for(Map.Entry<Long, PulseCallback> currCallbackEntry: fCallbackMap.entrySet()){
					PulseCallback currCallback = currCallbackEntry.getValue();
					// The map key is written as the callback's id, followed by its current URL and
					// its attempt count.
					ds.writeLong(currCallbackEntry.getKey());
					ds.writeUTF(currCallback.getCurrentUrl());
					ds.writeShort(currCallback.callbackAttempts.size()); //does not support more than 2^15 attempts
					
					for(PulseCallbackAttempt currAttempt:currCallback.callbackAttempts){
						ds.writeShort(currAttempt.fAttemptNum); //does not support more than 2^15 attempts for a callback
						ds.writeLong(currAttempt.fCallbackSessionId);
						ds.writeLong(currAttempt.fCallbackSessionOffset);
						ds.writeBoolean(currAttempt.fFinalAttempt);
						ds.writeShort(currAttempt.fHttpStatusCode);
						ds.writeShort(currAttempt.fPulseCallbackHttpRequestState.getValue());
						
						// The body is written only for a status outside 200..399, as a two-byte
						// length followed by the bytes. A null body is written as length 0.
						if(currAttempt.fHttpStatusCode < 200 || currAttempt.fHttpStatusCode >= 400){
							// if response did not return a valid status code, report the body
							if(currAttempt.fHttpResponseEntityBody != null){
								// getBytes uses the platform default charset, so the length
								// written is in bytes, not characters.
								byte[] bodyData = currAttempt.fHttpResponseEntityBody.getBytes();
								ds.writeShort(bodyData.length);
								ds.write(bodyData);
							} else {
								ds.writeShort(0);
							}
						}
						// Redirect count and duration are written for every attempt, whether or
						// not a body was written.
						ds.writeShort(currAttempt.fNumRedirects);
						// The duration is cast to int milliseconds.
						ds.writeInt((int)currAttempt.fRequestDurationMS);
					}
				}
			}

			return baos.toByteArray();
		} catch (IOException e) {
			Flog.p(Log.ERROR, kLogTag, "Error when generating report", e);
			// The failure is logged and rethrown; the finally block still closes the stream.
			throw e;
		} finally {
			GeneralUtil.safeClose(ds);
		}
	}
	
	/**
	 * Persistent layout, separate from the report blob: trigger and occurrence id as ints, plus
	 * timestamp, name, callback count and completed count, followed by the callback records.
	 */
	public static class PulseCallbackAsyncReportInfoSerializer implements Serializer<PulseCallbackReportInfo> {
		
		RecordListSerializer<PulseCallback> callbackRecordListSerializer;
		public PulseCallbackAsyncReportInfoSerializer() {
			callbackRecordListSerializer = new RecordListSerializer<>(new PulseCallback.PulseCallbackSerializer());
		}

		@Override
		public void serialize(OutputStream outputStream, PulseCallbackReportInfo reportInfo) throws IOException {
			if (outputStream == null || reportInfo == null) {
				return;
			}

			// close() does nothing, so closing this wrapper never closes the caller's stream.
			DataOutputStream ds = new DataOutputStream(outputStream) {
				@Override
				public void close() {
				}
			};
			
			ds.writeLong(reportInfo.fSessionId);
			ds.writeLong(reportInfo.fTimeStamp);
			ds.writeLong(reportInfo.fSessionOffset);
			ds.writeInt(reportInfo.fTriggerType.getValue());
			ds.writeBoolean(reportInfo.fIncludesEventTrigger);
			ds.writeInt(reportInfo.fEventOccurrenceId);
			// A null name is stored as an empty string, so it reads back as "" rather than null.
			if (reportInfo.fEventName != null) {
				ds.writeUTF(reportInfo.fEventName);
			} else {
				ds.writeUTF("");
			}
			ds.writeInt(reportInfo.numCallbacks);
			ds.writeInt(reportInfo.numCompletedCallbacks.intValue());
			// Flushed so the header bytes are on the stream before the callback records are
			// written to it.
			ds.flush();
			
			// Callbacks go out in map iteration order; their map keys are not stored, and
			// deserialize rebuilds them from getCallbackId.
			callbackRecordListSerializer.serialize(outputStream, reportInfo.getAllCallbacks());
		}

		@Override
		public PulseCallbackReportInfo deserialize(InputStream inputStream) throws IOException {
			if(inputStream == null)
				return null;

			PulseCallbackReportInfo reportInfo = null;
			DataInputStream dataInputStream = new DataInputStream(inputStream) {
				@Override
				public void close() {
				}
			};
			
			long sessionId = dataInputStream.readLong();
			long timeStamp = dataInputStream.readLong();
			long sessionOffset = dataInputStream.readLong();
			TriggerType triggerType = TriggerType.getTriggerType(dataInputStream.readInt());
			boolean includesEventTrigger = dataInputStream.readBoolean();
			int uniqueId = dataInputStream.readInt();
			String eventName = dataInputStream.readUTF();
			int numCallbacks = dataInputStream.readInt();
			int numCompletedCallbacks = dataInputStream.readInt();

            // A null map is passed, so the constructor sets the counts to 0 and stamps the current
            // time; the stored values then overwrite them.
            reportInfo = new PulseCallbackReportInfo(eventName, includesEventTrigger, sessionId, sessionOffset, triggerType, null);
            reportInfo.fTimeStamp = timeStamp;
            reportInfo.fEventOccurrenceId = uniqueId;
            reportInfo.numCallbacks = numCallbacks;
            reportInfo.numCompletedCallbacks = new AtomicInteger(numCompletedCallbacks);

			// read callbacks
			List<PulseCallback> callbacks = callbackRecordListSerializer.deserialize(inputStream);
			// If no list comes back, the map stays null and getAllCallbacks returns an empty list.
			if (callbacks != null) {
			    reportInfo.fCallbackMap = new HashMap<Long, PulseCallback>();
			    for (PulseCallback pulseCallback: callbacks) {
			        // The parent link is set on the field directly rather than through the
			        // constructor.
			        pulseCallback.fParentReportInfo = reportInfo;
			        // Keyed by each callback's own id; when two share an id, only the later one
			        // stays in the map.
			        reportInfo.fCallbackMap.put(pulseCallback.getCallbackId(), pulseCallback);
			    }
			}
			return reportInfo;
		}
	}
}
