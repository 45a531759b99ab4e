/*
 * Holds integer resource ids and one styleable attribute array for the fonts package.
 * TypefaceLoader.RobotoFont turns each of the six Roboto*File ids into an asset path through
 * Resources.getString. TextViewFonts passes the RobotoTextView array to obtainStyledAttributes and
 * reads the robotoStyle value at index RobotoTextView_robotoStyle. These values must match the
 * resources packaged with the app, or those lookups resolve the wrong entry or throw.
 */
package com.yahoo.android.fonts;

public final class FontResources {
    public static final class FontResourceIds {
        public static final int BUILD_TYPE = 2131296773;
        public static final int app_not_available = 2131296355;
        public static final int cancel = 2131296356;
        public static final int copy_message_error_toast = 2131296357;
        public static final int copy_message_success_toast = 2131296358;
        public static final int date_format_month_day = 2131296359;
        public static final int date_format_month_day_year = 2131296360;
        public static final int date_time_format_long = 2131296361;
        public static final int date_time_format_long_24 = 2131296362;
        public static final int date_time_format_short = 2131296363;
        public static final int date_time_format_short_24 = 2131296364;
        public static final int day_1 = 2131296365;
        public static final int day_n = 2131296366;
        public static final int download_app = 2131296367;
        public static final int download_app_generic_partner = 2131296368;
        public static final int duration_format_hours = 2131296369;
        public static final int duration_format_minutes = 2131296370;
        public static final int duration_format_seconds = 2131296371;
        public static final int edit = 2131296372;
        public static final int hr_1 = 2131296373;
        public static final int hr_n = 2131296374;
        public static final int loading = 2131296375;
        public static final int min_1 = 2131296376;
        public static final int min_n = 2131296377;
        public static final int month_1 = 2131296378;
        public static final int month_n = 2131296379;
        public static final int no = 2131296381;
        public static final int no_google_play_dialog_message = 2131296382;
        public static final int no_google_play_dialog_title = 2131296383;
        public static final int no_handling_application_toast = 2131296384;
        public static final int ok = 2131296385;
        public static final int sec_1 = 2131296386;
        public static final int sec_n = 2131296387;
        public static final int short_time_format = 2131296388;
        public static final int year_1 = 2131296445;
        public static final int year_n = 2131296446;
        public static final int yes = 2131296447;
        /**
         * These six are assigned in the static block below rather than at declaration. Under Java
         * rules they are therefore not constant expressions, so they cannot be used as switch case
         * labels or annotation values.
         */
        public static final int RobotoLightFile;
        public static final int RobotoRegularFile;
        public static final int RobotoThinFile;
        public static final int RobotoMediumFile;
        public static final int RobotoBoldFile;
        public static final int RobotoBlackFile;

        static {
            // Each id is handed to getString by the matching RobotoFont constant; for example,
            // ROBOTO_BOLD reads RobotoBoldFile to get its asset path.
            RobotoBlackFile = 2131296788;
            RobotoBoldFile = 2131296789;
            RobotoLightFile = 2131296790;
            RobotoMediumFile = 2131296791;
            RobotoRegularFile = 2131296792;
            RobotoThinFile = 2131296793;
        }
    }
    public static final class RobotoTextViewStyleable {
        /**
         * Attribute list passed to obtainStyledAttributes. The returned TypedArray is indexed by
         * position in this array, not by attribute id.
         */
        public static final int[] RobotoTextView;
        public static final int RobotoTextView_robotoStyle;

        static {
            // Index into RobotoTextView. Index 0 selects its single entry, so
            // getInteger(RobotoTextView_robotoStyle, 0) reads that attribute and yields 0 when
            // neither the view's XML nor the theme sets it.
            RobotoTextView_robotoStyle = 0;
            RobotoTextView = new int[]{2130772365};
        }
    }
}
