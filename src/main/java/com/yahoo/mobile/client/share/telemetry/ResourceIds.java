package com.yahoo.mobile.client.share.telemetry;

public final class ResourceIds {
	
	
	public static final class Ids {

		/** Allows you to disable all Telemetry in the app */
		public static final int ENABLE_TELEMETRY;

		/**
		 * These values must match the ids of boolean resources in the app's generated resources;
		 * getBoolean is looked up by them.
		 */
		public static final int ENABLE_CIPHER = 0x7f0a001a;
		
		public static final int FILE_LOGGING_ENABLED= 0x7f0a0022;
		
		
		
		/**
         * action bar embedded tab support
         */
		public final static int abc_action_bar_embed_tabs = 0x7f0a0010;

		/**
         * action menu item - shows title as upper case
         */
		public final static int abc_config_actionMenuItemAllCaps = 0x7f0a0028; 
		
		/**
         * dialog controls what should happen if touched outside of the dialog
         */
		public final static int abc_config_closeDialogWhenTouchOutside = 0x7f0a0029;
		
		/**
         * menu item - determines if shortcuts (alphabetical and numerical) appear
         * in menus when a hardware keyboard is connected
         */
		public final static int abc_config_showMenuShortcutsWhenKeyboardPresent = 0x7f0a002a;

		static {
			// Assigned in a static block, so the field is not a compile-time constant and is not
			// inlined into callers.
			ENABLE_TELEMETRY = 0x7f0a0021;
		}
	}
	
}
