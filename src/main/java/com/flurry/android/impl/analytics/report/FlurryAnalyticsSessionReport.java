package com.flurry.android.impl.analytics.report;

import android.text.TextUtils;
import android.util.Log;

import com.flurry.android.impl.common.content.LocationProvider;
import com.flurry.android.impl.core.log.Flog;
import com.flurry.android.impl.core.serializer.Serializer;
import com.flurry.android.impl.core.util.GeneralUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * A data object representing an analytics report.
 */
public class FlurryAnalyticsSessionReport {
    /**
     * An implementation of the <code>Serializer</code> interface for <code>FlurryAnalyticsSessionReport</code>
     * Objects. This implementation simply stores the report data byte array without modification, including the
     * size of the data, as an unsigned short, as the first two bytes of the stored array. No compression is applied.
     */
    public static class FlurryAnalyticsSessionReportSerializer implements Serializer<FlurryAnalyticsSessionReport> {
        /**
         * Writes the report as an unsigned 16-bit length followed by the raw bytes. A null or
         * empty report is written as length 0. A null stream or report writes nothing.
         */
        @Override
        public void serialize(OutputStream out, FlurryAnalyticsSessionReport object) throws IOException {
            if ((out == null) || (object == null)) {
                return;
            }

            // close() is overridden to do nothing, so closing this wrapper never closes the
            // caller's stream.
            DataOutputStream dos = new DataOutputStream(out) {
                @Override
                public void close() {
                }
            };

            // writeShort keeps only the low 16 bits. A report of 70000 bytes would record a length
            // of 4464 while still writing all 70000 bytes, so reports over 65535 bytes are rejected
            // before anything is written.
            int len = (object.mReportData != null) ? object.mReportData.length : 0;
            if (len > 0xFFFF) {
                throw new IOException("Report data too large to serialize: " + len + " bytes");
            }
            dos.writeShort(len);
            if (len > 0) {
                dos.write(object.mReportData);
            }

            // The bytes are flushed but the stream is left open for the caller.
            dos.flush();
        }

        /**
         * Returns null only for a null stream. A stored length of 0 yields a report whose data is
         * null, not an empty array.
         */
        @Override
        public FlurryAnalyticsSessionReport deserialize(InputStream in) throws IOException {
            FlurryAnalyticsSessionReport sessionReport = null;

            if (in != null) {
                // close() is a no-op here too, so the caller keeps control of the stream.
                DataInputStream dis = new DataInputStream(in) {
                    @Override
                    public void close() {
                    }
                };

                sessionReport = new FlurryAnalyticsSessionReport();

                // The length is read unsigned, so 0xFFFF reads as 65535 and not -1, matching the
                // writer.
                int len = dis.readUnsignedShort();
                if (len > 0) {
                    byte[] reportData = new byte[len];
                    // readFully throws EOFException if the stream ends before len bytes, so a
                    // truncated record fails instead of returning partial data.
                    dis.readFully(reportData);
                    sessionReport.mReportData = reportData;
                }
            }
            return sessionReport;
        }
    }

    /**
     * The analytics report version.
     */
    private static final int kSessionSerialVersion = 0x8;

    /**
     * The maximum byte size of the error log to store in each report.
     */
    private static final int kMaxErrorLogByteSize = 160000;

    /**
     * The {@code String} constant denoting the class name, used for logging.
     */
    private static final String kLogTag = FlurryAnalyticsSessionReport.class.getSimpleName();

    /**
     * The byte array representation of the report data stored in this object.
     */
    byte[] mReportData;

    /**
     * Used by the serializer, which fills in the report data after reading it.
     */
    private FlurryAnalyticsSessionReport() {
    }

    /**
     * Constructor taking a byte array representing the report data. The byte array generally will be the result of
     * invoking {@code getReportData}.
     * @param reportData The report data byte array to store.
     */
    public FlurryAnalyticsSessionReport(byte[] reportData) {
        // The array is stored as passed and is not copied.
        mReportData = reportData;
    }

    /**
     * Constructor taking a report data holder object and using that to generate the byte array representation.
     * @param reportDataHolder Holder object for the report data.
     * @throws IOException When there is an error generating the byte array.
     */
    public FlurryAnalyticsSessionReport(FlurryAnalyticsSessionReportDataHolder reportDataHolder) throws IOException {
        // Field order and widths make up the wire format. Reordering, adding or resizing any write
        // breaks readers of this version.
        DataOutputStream dos = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);

            // Session data
            dos.writeShort(kSessionSerialVersion); // Version
            // writeUTF throws NullPointerException on a null string, so version, locale, time zone
            // and user id must be set before building the report.
            dos.writeUTF(reportDataHolder.getVersion()); // Android Version String
            dos.writeLong(reportDataHolder.getSessionStartTime()); // Session start time
            dos.writeLong(reportDataHolder.getSessionLength()); // Session length
            dos.writeLong(reportDataHolder.getPauseTime()); // Time spent in pause

            dos.writeBoolean(true); // Android
            dos.writeByte(-1); // OS Version

            // Origin and deep link are each written as a presence flag, followed by the string
            // only when it is non-empty. Null and "" both give just false.
            if (!TextUtils.isEmpty(reportDataHolder.getSessionOrigin())) {
                dos.writeBoolean(true);
                dos.writeUTF(reportDataHolder.getSessionOrigin());
            } else {
                dos.writeBoolean(false);
            }

            if (!TextUtils.isEmpty(reportDataHolder.getDeepLink())) {
                dos.writeBoolean(true);
                dos.writeUTF(reportDataHolder.getDeepLink());
            } else {
                dos.writeBoolean(false);
            }

            // A null map is written as count 0. The count is 16-bit, so more than 65535 entries
            // would be miscounted. A null key or value makes writeUTF throw.
            Map<String, String> sessionPropertyParams = reportDataHolder.getSessionPropertyParams();
            if (sessionPropertyParams == null) {
                dos.writeShort(0);
            } else {
                dos.writeShort(sessionPropertyParams.size());
                for (Map.Entry<String, String> entry : sessionPropertyParams.entrySet()) {
                    dos.writeUTF(entry.getKey());
                    dos.writeUTF(entry.getValue());
                }
            }

            Map<String, String> sesh = reportDataHolder.getSessionProperties();
            if (sesh == null) {
                dos.writeShort(0);
            } else {
                dos.writeShort(sesh.size());
                for (Map.Entry<String, String> entry : sesh.entrySet()) {
                    dos.writeUTF(entry.getKey());
                    dos.writeUTF(entry.getValue());
                    // Unlike the params map, each property entry carries one extra trailing byte.
                    dos.writeByte(0); // Always written as 0
                }
            }

            // Device data
            dos.writeUTF(reportDataHolder.getLocale()); // Locale
            dos.writeUTF(reportDataHolder.getTimeZone()); // Timezone
            dos.writeByte(reportDataHolder.getNetworkStatus()); // Network status
            dos.writeByte(reportDataHolder.getScreenOrientation()); // Screen orientation

            // User profile
            dos.writeUTF(reportDataHolder.getUserId()); // User id

            // Location
            if (reportDataHolder.getLocation() == null) {
                dos.writeBoolean(false);
            } else {
                // Latitude and longitude are truncated to the configured precision before writing.
                // The final flag records whether precision was anything other than -1.
                int precision = LocationProvider.getAnalyticsLocationPrecision();

                dos.writeBoolean(true);
                dos.writeDouble(GeneralUtil.truncate(reportDataHolder.getLocation().getLatitude(), precision));
                dos.writeDouble(GeneralUtil.truncate(reportDataHolder.getLocation().getLongitude(), precision));
                dos.writeFloat(reportDataHolder.getLocation().getAccuracy());
                dos.writeBoolean(precision != -1);
            }

            // Page view count, followed by two bytes always written as -1.
            dos.writeInt(reportDataHolder.getPageViewCount());
            dos.writeByte(-1);
            dos.writeByte(-1);
            // writeByte keeps only the low 8 bits, so the default of -1 is written as 0xFF.
            dos.writeByte(reportDataHolder.getGender());
            // Boxed birth date: null means absent, and the value is unboxed only when present.
            if (reportDataHolder.getBirthDate() == null) {
                dos.writeBoolean(false);
            } else {
                dos.writeBoolean(true);
                dos.writeLong(reportDataHolder.getBirthDate());
            }

            Map<String, EventCount> eventCounts = reportDataHolder.getEventCounts();
            if (eventCounts == null) {
                dos.writeShort(0);
            } else {
                dos.writeShort(eventCounts.size());
                for (Map.Entry<String, EventCount> entry : eventCounts.entrySet()) {
                    dos.writeUTF(entry.getKey());
                    // A null EventCount value would throw here.
                    dos.writeInt(entry.getValue().value);
                }
            }

            List<EventLog> events = reportDataHolder.getEvents();
            if (events == null) {
                dos.writeShort(0);
            } else {
                dos.writeShort(events.size());
                for (EventLog event : events) {
                    // Each event writes its own pre-serialized bytes with no per-event length, so
                    // EventLog.getBytes must be self-delimiting.
                    dos.write(event.getBytes());
                }
            }

            dos.writeBoolean(reportDataHolder.getEventLogComplete());

            // Errors are included in list order only while the running total of their sizes stays
            // at or below kMaxErrorLogByteSize. For example, sizes 100000 and 70000 keep just the
            // first, because the sum 170000 exceeds 160000. Everything from the first overflowing
            // error onward is dropped, even if later errors are small.
            List<ErrorLog> errors = reportDataHolder.getErrors();
            int numValidErrors = 0;

            if (errors != null) {
                int totalErrorSize = 0;
                for (ErrorLog errorLog : errors) {
                    totalErrorSize += errorLog.getSize();
                    if (totalErrorSize > kMaxErrorLogByteSize) {
                        Flog.p(Log.WARN, kLogTag, "Error Log size exceeded. No more event details logged.");
                        break;
                    }
                    ++numValidErrors;
                }
            }
            // The total error count comes from the holder and can exceed the number of error
            // bodies written.
            dos.writeInt(reportDataHolder.getErrorCount());
            dos.writeShort(numValidErrors);
            for (int i = 0; i < numValidErrors; ++i) {
                // errors is non-null here whenever numValidErrors > 0, because the count stays 0
                // for a null list.
                dos.write(errors.get(i).getBytes());
            }

            // Trailing fields with fixed values.
            dos.writeInt(-1);
            dos.writeShort(0);
            dos.writeShort(0);
            dos.writeShort(0);

            // The array is taken only after every field has written successfully, so a failure
            // leaves mReportData null and rethrows.
            mReportData = baos.toByteArray();
        } catch (IOException e) {
            Flog.p(Log.ERROR, kLogTag, "", e);
            throw e;
        } finally {
            // Closing dos also closes the in-memory stream, which holds nothing that needs
            // freeing.
            GeneralUtil.safeClose(dos);
        }
    }

    /**
     * Returns the report data represented by the internal byte array.
     * @return The report data byte array.
     */
    public byte[] getReportData() {
        return mReportData;
    }
}
