/*
 * Holds named int constants for logging and feature settings. Fields set in the static blocks are
 * not compile-time constants, so other classes read them at run time instead of inlining the
 * value.
 */
package com.yahoo.mobile.client.android.libs.config;

public final class ConfigResources {

	public static final class LogConfig {
		public static final int LOG_FILE_MAX_SIZE;
		public static final int DEBUG_LEVEL;

		static {
			DEBUG_LEVEL = 2131492874;
			LOG_FILE_MAX_SIZE = 2131492876;
		}
	}

	public static final class FeatureConfig {
		/**
		 * ENABLE_CIPHER has an initializer, so unlike FILE_LOGGING_ENABLED it is a compile-time
		 * constant copied into the classes that read it.
		 */
		public static final int ENABLE_CIPHER = 2131361818;
		public static final int FILE_LOGGING_ENABLED;

		static {
			FILE_LOGGING_ENABLED = 2131361826;
		}
	}
}
