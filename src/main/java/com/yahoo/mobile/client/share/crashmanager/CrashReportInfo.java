/*
 * Gathers device, app and crash details into one record of string fields per report, filled
 * through a chained builder. builderForException and builderForMinidump each start a Builder with
 * a fixed report type and run withDefaults. The exception path also adds the current time, the
 * stack trace JSON and digest, and the disk and memory figures. The minidump path stamps the
 * file's last-modified time instead. Callers chain further with* calls and then take the record
 * from build(). Every static get* helper wraps one collector call, logs any failure through
 * CrashLog and returns null, so a failing collector leaves only its own field null and the report
 * still gets built.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import com.yahoo.mobile.client.crashlib.collectors.ConfigurationCollector;
import com.yahoo.mobile.client.crashlib.collectors.DisplayCollector;
import com.yahoo.mobile.client.crashlib.collectors.InstallationIdCollector;
import com.yahoo.mobile.client.crashlib.collectors.LogCatCollector;
import com.yahoo.mobile.client.crashlib.collectors.LogFileCollector;
import com.yahoo.mobile.client.crashlib.collectors.PlayServicesCollector;
import com.yahoo.mobile.client.crashlib.collectors.ProcessStatusCollector;
import com.yahoo.mobile.client.crashlib.collectors.ReflectionCollector;
import com.yahoo.mobile.client.crashlib.collectors.ResourceCollector;
import com.yahoo.mobile.client.crashlib.collectors.SettingsCollector;
import com.yahoo.mobile.client.crashlib.collectors.StackTraceCollector;
import com.yahoo.mobile.client.crashlib.collectors.SystemFeatureCollector;
import com.yahoo.mobile.client.crashlib.collectors.ThreadCollector;
import com.yahoo.mobile.client.crashlib.utils.CrashLog;
import com.yahoo.mobile.client.crashlib.utils.CrashUtils;

import java.io.File;
import java.util.Date;

import org.json.JSONException;

class CrashReportInfo {
    /**
     * Set once from the Builder; the two factories here pass "java_stacktrace_v2" or "minidump".
     */
    public final String reportType;
    public final String reportId;

    /**
     * Either the build time (exception reports) or the dump file's last-modified time (minidumps);
     * fileTime instead holds the snapshot's startTime set by withMetadata.
     */
    public String timestamp;
    public String fileTime;
    /**
     * Holds the process id from withSequence, not a counter.
     */
    public String sequence;
    public String installationId;
    public String packageName;
    public String versionCode;
    public String versionName;
    /**
     * Either "true" or null; withUserHandled never stores "false".
     */
    public String userHandled;
    public String description;

    public String stackTraceJson;
    public String stackTraceDigest;
    public String threadDetails;

    public String displayDetails;
    public String configurationDetails;

    public String osBuildDetails;
    public String buildConfigDetails;

    public String brand;
    public String model;
    public String product;
    public String versionRelease;

    public String memoryTotalBytes;
    public String memoryUsedBytes;

    public String diskTotalBytes;
    public String diskFreeBytes;

    public String playServicesAvailability;

    public String systemFeatureDetails;
    public String environmentDetails;
    public String logFile;
    public String logCat;
    public String systemSettingDetails;
    public String processStatusDetails;

    /**
     * Private, so records are made only through Builder; each instance gets a fresh ID from
     * CrashUtils.createReportId before any field is filled.
     */
    private CrashReportInfo(String reportType) {
        this.reportType = reportType;
        reportId = CrashUtils.createReportId();
    }

    /**
     * The timestamp records when this builder runs, not when the Throwable was created. Stack JSON
     * and digest come from separate helpers, so one can be null while the other is set. Thread
     * details, metadata and config-driven sections are not added here; the caller chains them on
     * the returned builder.
     */
    public static Builder builderForException(Context context, Throwable ex) {
        return new Builder(context, "java_stacktrace_v2")
                .withDefaults()
                .withTimestampNow()
                .withStackTraceJson(ex)
                .withStackDigest(ex)
                .withDiskBytes()
                .withMemory();
    }

    /**
     * File.lastModified() returns 0 when the file is missing or unreadable, so the timestamp then
     * formats the epoch instead of failing. No stack, disk or memory data is gathered for
     * minidumps.
     */
    public static Builder builderForMinidump(Context context, File file) {
        return new Builder(context, "minidump")
                .withDefaults()
                .withTimestamp(file.lastModified());
    }

    /**
     * Looks up BuildConfig in the package of the context's runtime class, not in
     * context.getPackageName(); an Application subclass declared in com.example.app leads to
     * com.example.app.BuildConfig. A class in another package gives ClassNotFoundException, and a
     * null Package from getPackage() gives a NullPointerException caught as RuntimeException; both
     * are logged and yield null.
     */
    public static String getBuildConfigDetails(Context context) {
        String result = null;
        try {
            String packageName = context.getClass().getPackage().getName();
            Class<?> buildConfigClass = Class.forName(packageName + ".BuildConfig");
            result = ReflectionCollector.collectFields(buildConfigClass);
        } catch (ClassNotFoundException ex) {
            CrashLog.error(ex, "in YCrashReportInfo.getBuildConfigDetails");
        } catch (RuntimeException ex) {
            CrashLog.error(ex, "in YCrashReportInfo.getBuildConfigDetails");
        }
        return result;
    }

    public static String getConfigurationDetails(Context context) {
        String result = null;
        try {
            result = ConfigurationCollector.collect(context);
        } catch (RuntimeException ex) {
            CrashLog.error(ex, "in YCrashReportInfo.getConfigurationDetails");
        }
        return result;
    }

    public static String getDiskFreeBytes() {
        String result = null;
        try {
            result = Long.toString(ResourceCollector.getDiskFreeBytes());
        } catch (RuntimeException ex) {
            CrashLog.error(ex, "in YCrashReportInfo.getDiskFreeBytes");
        }
        return result;
    }

    public static String getDiskTotalBytes() {
        String result = null;
        try {
            result = Long.toString(ResourceCollector.getDiskTotalBytes());
        } catch (RuntimeException ex) {
            CrashLog.error(ex, "in YCrashReportInfo.getDiskTotalBytes");
        }
        return result;
    }

    public static String getDisplayDetails(Context context) {
        String result = null;
        try {
            result = DisplayCollector.collect(context);
        } catch (RuntimeException ex) {
            CrashLog.error(ex, "in YCrashReportInfo.getDisplayDetails");
        }
        return result;
    }

    public static String getEnvironmentDetails() {
        String result = null;
        try {
            result = ReflectionCollector.collect(Environment.class);
        } catch (RuntimeException ex) {
            CrashLog.error(ex, "in YCrashReportInfo.getEnvironmentDetails");
        }
        return result;
    }

    public static String getGooglePlayServicesAvailability(Context context) {
        String result = null;
        try {
            result = PlayServicesCollector.collect(context);
        } catch (RuntimeException ex) {
            CrashLog.error(ex, "in YCrashReportInfo.getGooglePlayServicesAvailability");
        }
        return result;
    }

    public static String getInstallationId(Context context) {
        String result = null;
        try {
            result = InstallationIdCollector.collect(context);
        } catch (RuntimeException ex) {
            CrashLog.error(ex, "in YCrashReportInfo.getInstallationId");
        }
        return result;
    }

    public static String getLogCat(int maximumLines) {
        String result = null;
        try {
            result = LogCatCollector.collect(maximumLines);
        } catch (RuntimeException ex) {
            CrashLog.error(ex, "in YCrashReportInfo.getLogCat");
        }
        return result;
    }

    /**
     * The third argument is the fixed value 100; destinationFileName may be null, which is what
     * withDefaultLogFile passes.
     */
    public static String getLogFile(Context context, String destinationFileName) {
        String result = null;
        try {
            result = LogFileCollector.collect(context, destinationFileName, 100);
        } catch (RuntimeException ex) {
            CrashLog.error(ex, "in YCrashReportInfo.getLogFile");
        }
        return result;
    }

    public static String getMemoryTotalBytes() {
        String result = null;
        try {
            result = Long.toString(ResourceCollector.getMemoryTotalBytes());
        } catch (RuntimeException ex) {
            CrashLog.error(ex, "in YCrashReportInfo.getMemoryTotalBytes");
        }
        return result;
    }

    public static String getMemoryUsedBytes() {
        String result = null;
        try {
            result = Long.toString(ResourceCollector.getMemoryUsedBytes());
        } catch (RuntimeException ex) {
            CrashLog.error(ex, "in YCrashReportInfo.getMemoryUsedBytes");
        }
        return result;
    }

    /**
     * Joins the Build fields and the Build.VERSION fields, the latter under the "VERSION" prefix,
     * with no separator added between the two parts; a failure in either part drops both.
     */
    public static String getOsBuildDetails() {
        String result = null;
        try {
            result = ReflectionCollector.collectFields(Build.class) +
                    ReflectionCollector.collectWithPrefix(Build.VERSION.class, "VERSION");
        } catch (RuntimeException ex) {
            CrashLog.error(ex, "in YCrashReportInfo.getOsBuildDetails");
        }
        return result;
    }

    public static String getProcessStatusDetails() {
        String result = null;
        try {
            result = ProcessStatusCollector.collect();
        } catch (RuntimeException ex) {
            CrashLog.error(ex, "in YCrashReportInfo.getProcessStatusDetails");
        }
        return result;
    }

    public static String getStackTraceDigest(Throwable ex) {
        String result = null;
        try {
            result = StackTraceCollector.getDigest(ex);
        } catch (RuntimeException ex2) {
            CrashLog.error(ex2, "in YCrashReportInfo.getStackTraceDigest");
        }
        return result;
    }

    /**
     * toJson declares the checked JSONException, hence its own catch; either failure yields null
     * rather than a partial string.
     */
    public static String getStackTraceJson(Throwable ex) {
        String result = null;
        try {
            result = StackTraceCollector.toJson(ex).toString();
        } catch (JSONException ex2) {
            CrashLog.error(ex2, "in YCrashReportInfo.getStackTraceJson");
        } catch (RuntimeException ex2) {
            CrashLog.error(ex2, "in YCrashReportInfo.getStackTraceJson");
        }
        return result;
    }

    public static String getSystemFeatureDetails(Context context) {
        String result = null;
        try {
            result = SystemFeatureCollector.collect(context);
        } catch (RuntimeException ex) {
            CrashLog.error(ex, "in YCrashReportInfo.getSystemFeatureDetails");
        }
        return result;
    }

    /**
     * Builds three titled blocks separated by newlines; the secure and global collectors get null
     * as their second argument. One throwing collector loses all three blocks, not just its own.
     */
    public static String getSystemSettingDetails(Context context) {
        String result = null;
        try {
            result = "System:\n" + SettingsCollector.collectSystem(context) + "\n" +
                    "Secure:\n" + SettingsCollector.collectSecure(context, null) + "\n" +
                    "Global:\n" + SettingsCollector.collectGlobal(context, null);
        } catch (RuntimeException ex) {
            CrashLog.error(ex, "in YCrashReportInfo.getSystemSettingDetails");
        }
        return result;
    }

    public static String getThreadDetails(Thread thread) {
        String result = null;
        try {
            result = ThreadCollector.collect(thread);
        } catch (RuntimeException ex) {
            CrashLog.error(ex, "in YCrashReportInfo.getThreadDetails");
        }
        return result;
    }

    /**
     * Wraps one record created up front; every with* method writes into it and returns this so
     * calls chain, and calling the same method twice overwrites the earlier value. Nothing here is
     * synchronized.
     */
    static final class Builder {
        private final Context context;
        private final CrashReportInfo info;

        private Builder(Context context, String reportType) {
            this.context = context;
            this.info = new CrashReportInfo(reportType);
        }

        public Builder withSequence(int processId) {
            info.sequence = Integer.toString(processId);
            return this;
        }

        public Builder withFileTime(long startTime) {
            info.fileTime = CrashUtils.formatTimestamp(startTime);
            return this;
        }

        public Builder withDiskBytes() {
            info.diskFreeBytes = getDiskFreeBytes();
            info.diskTotalBytes = getDiskTotalBytes();
            return this;
        }

        public Builder withPlayServices() {
            info.playServicesAvailability = getGooglePlayServicesAvailability(context);
            return this;
        }

        public Builder withInstallId() {
            info.installationId = getInstallationId(context);
            return this;
        }

        public Builder withMemory() {
            info.memoryTotalBytes = getMemoryTotalBytes();
            info.memoryUsedBytes = getMemoryUsedBytes();
            return this;
        }

        public Builder withBuildInfo() {
            info.brand = Build.BRAND;
            info.model = Build.MODEL;
            info.product = Build.PRODUCT;
            info.versionRelease = Build.VERSION.RELEASE;
            return this;
        }

        public Builder withPackageName() {
            info.packageName = this.context.getPackageName();
            return this;
        }

        /**
         * Formats a Date with CrashUtils.formatDate, while withTimestamp and withFileTime pass
         * epoch milliseconds to CrashUtils.formatTimestamp.
         */
        public Builder withTimestampNow() {
            info.timestamp = CrashUtils.formatDate(new Date());
            return this;
        }

        public Builder withTimestamp(long timestamp) {
            info.timestamp = CrashUtils.formatTimestamp(timestamp);
            return this;
        }

        /**
         * false writes null, so a later withUserHandled(false) clears an earlier true.
         */
        public Builder withUserHandled(boolean userHandled) {
            info.userHandled = userHandled ? "true" : null;
            return this;
        }

        public Builder withStackDigest(Throwable ex) {
            info.stackTraceDigest = getStackTraceDigest(ex);
            return this;
        }

        /**
         * packageInfo must be non-null; versionCode is stored as its decimal string, so 42 becomes
         * "42".
         */
        public Builder withVersion(PackageInfo packageInfo) {
            info.versionCode = Integer.toString(packageInfo.versionCode);
            info.versionName = packageInfo.versionName;
            return this;
        }

        public Builder withLogFile(String destinationFileName) {
            info.logFile = getLogFile(context, destinationFileName);
            return this;
        }

        public Builder withDefaultLogFile() {
            return withLogFile(null);
        }

        public Builder withDescription(String description) {
            info.description = description;
            return this;
        }

        public Builder withBuildConfig() {
            info.buildConfigDetails = getBuildConfigDetails(context);
            return this;
        }

        public Builder withConfiguration() {
            info.configurationDetails = getConfigurationDetails(context);
            return this;
        }

        public Builder withDisplayDetails() {
            info.displayDetails = getDisplayDetails(context);
            return this;
        }

        public Builder withEnvironment() {
            info.environmentDetails = getEnvironmentDetails();
            return this;
        }

        public Builder withLogCat(int maximumLines) {
            info.logCat = getLogCat(maximumLines);
            return this;
        }

        public Builder withOsBuild() {
            info.osBuildDetails = getOsBuildDetails();
            return this;
        }

        public Builder withProcessStatus() {
            info.processStatusDetails = getProcessStatusDetails();
            return this;
        }

        public Builder withStackTraceJson(Throwable ex) {
            info.stackTraceJson = getStackTraceJson(ex);
            return this;
        }

        public Builder withSystemFeatures() {
            info.systemFeatureDetails = getSystemFeatureDetails(context);
            return this;
        }

        public Builder withSystemSettings() {
            info.systemSettingDetails = getSystemSettingDetails(context);
            return this;
        }

        public Builder withThreadDetails(Thread thread) {
            info.threadDetails = getThreadDetails(thread);
            return this;
        }

        /**
         * Both factory methods start with this set: installation ID, brand, model, product, OS
         * release and package name.
         */
        public Builder withDefaults() {
            return withInstallId()
                    .withBuildInfo()
                    .withPackageName();
        }

        /**
         * Copies the snapshot's startTime into fileTime and its pid into sequence.
         */
        public Builder withMetadata(CrashContext.CrashContextSnapshot metadata) {
            return withFileTime(metadata.startTime)
                    .withSequence(metadata.pid);
        }

        /**
         * Each flag adds its section independently, and a false flag leaves that field null.
         * Configuration, build config, logcat, log file, Play Services and thread details are
         * never added here and need their own calls.
         */
        public Builder withConfig(YCrashManagerConfig.FrozenConfig config) {
            if (config.includeDisplayDetails) {
                withDisplayDetails();
            }
            if (config.includeEnvironmentDetails) {
                withEnvironment();
            }
            if (config.includeProcessStatusDetails) {
                withProcessStatus();
            }
            if (config.includeSystemFeatureDetails) {
                withSystemFeatures();
            }
            if (config.includeSystemSettingDetails) {
                withSystemSettings();
            }
            return this;
        }

        /**
         * Returns the builder's own record, not a copy, so with* calls made after build() still
         * change the returned object.
         */
        public CrashReportInfo build() {
            return info;
        }
    }
}
