package com.yahoo.platform.mobile.crt.service.push;

/**
 * Configuration for push client.
 *
 */
public class PushConfig {

	/**
	 * The order of constants matters: PushServiceFactory treats any ordinal from GCM_Integration
	 * to GCM_Product as a GCM environment, so new constants must not be inserted inside that
	 * range.
	 */
	public enum Environment {
		/**
		 * Development environment.
		 */
		@Deprecated
		Integration,

		/**
		 * Test environment
		 */
		Stage,

		/**
		 * Production environment
		 */
		Product,

		/**
		 * same as integration, but for GCM
		 */
		@Deprecated
		GCM_Integration,
		/**
		 * same as stage, but for GCM
		 */
		GCM_Stage,
		/**
		 * same as product, but for GCM
		 */
		GCM_Product,
		/**
		 * ADM environment
		 */
		ADM
	}

	public enum PushProvider {
		TCP,

		/**
		 * GCM by Google
		 */
		GCM,

		/**
		 * ADM by Amazon
		 */
		ADM,

		ANY;

		/**
		 * Lower-case name, e.g. GCM -> "gcm".
		 */
		@Override
		public String toString() {
			return this.name().toLowerCase();
		}
	}

	/**
	 * Enum for log level. Values follow the Android Log levels, plus ALL and
	 * NONE, which disables all logs.
	 *
	 */
	public enum LogLevel {
		ALL(1),
		VERBOSE(2),
		DEBUG(3),
		INFO(4),
		WARN(5),
		ERROR(6),
		ASSERT(7),
		/**
		 * NONE uses a level above every other one, so a threshold set to NONE lets no message
		 * through.
		 */
		NONE(65535);
		
		private int level;
		
		private LogLevel(int l) {
			this.level = l;
		}
		
		public int getLevel() {
			return level;
		}
	}
	
	/**
	 * Constructor
	 * 
	 * @param environment - the environment used by the library. If the environment is
	 * 				one of the GCM related ones, GCM will be used.
	 * @param level -  level, the desired log level
	 * @param saveLog - saveLog, whether log should be saved in the device
	 * @param isAnalyticsEnabled - isAnalyticsEnabled, whether analytics should be enabled
	 */
	public PushConfig(Environment environment, LogLevel level, boolean saveLog, boolean isAnalyticsEnabled) {
	    // Leaves senderId null; PushServiceFactory uses this form for the TCP and ADM configs.
	    this(environment, null, level, saveLog, isAnalyticsEnabled);
	}

    /**
     * Constructor
     *
     * @param environment - the environment used by the library. If the environment is
     *              one of the GCM related ones, GCM will be used.
     * @param senderId - senderId. this is for exceptional use case when the id cannot be read from resource
     * @param level -  level, the desired log level
     * @param saveLog - saveLog, whether log should be saved in the device
     * @param isAnalyticsEnabled - isAnalyticsEnabled, whether analytics should be enabled
     */
    public PushConfig(Environment environment, String senderId, LogLevel level, boolean saveLog, boolean isAnalyticsEnabled) {
        this.environment = environment;
        this.logLevel = level;
        this.saveLog = saveLog;
        analytics = isAnalyticsEnabled;
        this.senderId = senderId;
    }

	public Environment environment;

	/**
	 * Only final field; may be null when the first constructor is used.
	 */
	public final String senderId;
	public LogLevel logLevel;
	public boolean saveLog;
	public boolean analytics;
}
