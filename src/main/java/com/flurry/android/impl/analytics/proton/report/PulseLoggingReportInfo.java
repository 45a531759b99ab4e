package com.flurry.android.impl.analytics.proton.report;

import com.flurry.android.impl.core.serializer.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

//Holds the binary data of a generated logging report

public class PulseLoggingReportInfo {
	
	private byte[] mData;
	
	public PulseLoggingReportInfo() {
	}
	
	public PulseLoggingReportInfo(byte[] data) {
		mData = data;
	}
	
	public byte[] getReportInfo() {
		return mData;
	}
	
	public static class PulseLoggingReportInfoSerializer implements Serializer<PulseLoggingReportInfo> {

		@Override
		public void serialize(OutputStream outputStream, PulseLoggingReportInfo t) throws IOException {
			if (outputStream == null || t == null) {
				return;
			}

			// The no-op close leaves the caller's stream open.
			DataOutputStream ds = new DataOutputStream(outputStream) {
				@Override
				public void close() {
				}
			};
			
			// The data length goes out as a two-byte short, followed by the bytes and a two-byte
			// zero trailer. A longer report can't be written in this format, so it is refused before
			// anything is written.
			if (t.mData.length > 0xFFFF) {
				throw new IOException("Logging report too long: " + t.mData.length);
			}
			ds.writeShort(t.mData.length);
			ds.write(t.mData);
			// writing two bytes at end to correspond to deserializer validation
			ds.writeShort(0);
			ds.flush();
		}

		@Override
		public PulseLoggingReportInfo deserialize(InputStream inputStream) throws IOException {
			if(inputStream == null)
				return null;

			PulseLoggingReportInfo t = null;
			DataInputStream dataInputStream = new DataInputStream(inputStream) {
				@Override
				public void close() {
				}
			};
			
			// A zero length returns null. The length is read as an unsigned short, matching the
			// writer.
			int len = dataInputStream.readUnsignedShort();
			if (len != 0) {
				t = new PulseLoggingReportInfo();

				t.mData = new byte[len];
				dataInputStream.readFully(t.mData);
	
				// trailing two-byte marker
				len = dataInputStream.readUnsignedShort();
				if (len == 0) {
					// length is good
				}
			}
		
			return t;
		}
		
	}
	
	

}
