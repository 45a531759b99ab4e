package com.yahoo.sideburns;

public final class R
{
    public static final class integer
    {
        public static final int DEBUG_LEVEL                               = 0x7f0c000a;
        public static final int LOG_FILE_MAX_SIZE                         = 0x7f0c000c;
    }


    public static final class style
    {
        public static final int HavHeaderTitleBaseStyle                   = 0x7f0d0143;
        public static final int NavHeaderLeftTitleImageStyle              = 0x7f0d0181;
        public static final int NavHeaderTitleHighlightedStyle            = 0x7f0d0182;
        public static final int NavHeaderTitleImageStyle                  = 0x7f0d0183;
        public static final int NavHeaderTitleStyle                       = 0x7f0d0184;
        public static final int RightNavButtonStyle                       = 0x7f0d0191;
    }
    
    public static final class layout
    {
        public static final int share_activity_header                     = 0x7f0400de;
        public static final int share_activity_header_rightnav_only       = 0x7f0400df;
    }
    
    public static final class id
    {
        public static final int HeaderRoot                    = 0x7f100278;
        public static final int leftNavButton                 = 0x7f100279;
        public static final int leftCancelButton			  = 0x7f10027a;
        public static final int titleSubtitle				  = 0x7f10027c;
        public static final int headerTitle					  = 0x7f10027d;
        public static final int headerSubTitle				  = 0x7f10027e;
        public static final int headerImage					  = 0x7f10027f;
        public static final int spinner						  = 0x7f100280;
        public static final int rightNavButton				  = 0x7f100281;
        public static final int rightCancelButton		      = 0x7f100282;
        public static final int headerImageLeft		      	  = 0x7f10027b;
    }
    
    public static final class drawable
    {
        public static final int icon                          = 0x7f0201cf;
        public static final int nav_btn                       = 0x7f02022e;

        public static final int nav_btn_focus                 = 0x7f020233;
        public static final int nav_btn_selector              = 0x7f020235;
        public static final int nav_btn_pressed               = 0x7f020234;

        public static final int nav_btn_cancel                = 0x7f02022f;

        public static final int nav_btn_cancel_focus          = 0x7f020230;
        public static final int nav_back                      = 0x7f02022c;
        public static final int nav_back_resource             = 0x7f02022d;
        public static final int nav_btn_cancel_pressed        = 0x7f020231;
        public static final int nav_btn_cancel_selector       = 0x7f020232;
        public static final int back_arrow					  = 0x7f02006e;
    }

    public static final class bool {
        public static final int ENABLE_CIPHER                 = 0x7f0a001a;
        public static final int FILE_LOGGING_ENABLED          = 0x7f0a0022;
    }

    public static final class string
    {
        public static final int cancel                        = 0x7f090064;
        public static final int edit                          = 0x7f090074;
        public static final int copy_message_error_toast      = 0x7f090065;
        public static final int copy_message_success_toast    = 0x7f090066;
        public static final int download_app                  = 0x7f09006f;
        public static final int download_app_generic_partner  = 0x7f090070;
        public static final int loading                       = 0x7f090077;
        public static final int no_google_play_dialog_message = 0x7f09007e;
        public static final int no_google_play_dialog_title   = 0x7f09007f;
        public static final int no_handling_application_toast = 0x7f090080;
        public static final int app_not_available             = 0x7f090063;
        public static final int app_name                      = 0x7f0901ec;
        public static final int no                            = 0x7f09007d;
        public static final int ok                            = 0x7f090081;
        public static final int yes							  = 0x7f0900bf;
        public static final int duration_format_hours         = 0x7f090071;
        public static final int duration_format_minutes       = 0x7f090072;
        public static final int duration_format_seconds       = 0x7f090073;
        public static final int sec_1                         = 0x7f090082;
        public static final int sec_n                         = 0x7f090083;
        public static final int min_1                         = 0x7f090078;
        public static final int min_n                         = 0x7f090079;
        public static final int hr_1                          = 0x7f090075;
        public static final int hr_n                          = 0x7f090076;
        public static final int year_1                        = 0x7f0900bd;
        public static final int year_n                        = 0x7f0900be;
        public static final int month_1                       = 0x7f09007a;
        public static final int month_n                       = 0x7f09007b;
        public static final int day_1                         = 0x7f09006d;
        public static final int day_n                         = 0x7f09006e;
        public static final int date_format_month_day         = 0x7f090067;
        public static final int date_format_month_day_year    = 0x7f090068;
        public static final int date_time_format_short        = 0x7f09006b;
        public static final int date_time_format_short_24     = 0x7f09006c;
        public static final int date_time_format_long         = 0x7f090069;
        public static final int date_time_format_long_24		= 0x7f09006a;
        
        public static final int short_time_format			  = 0x7f090084;

        public static final int BUILD_TYPE                    = 0x7f090205;
    }

    public static final class color
    {
        public static final int solid_white                   = 0x7f0e01c2;
        public static final int solid_blue                    = 0x7f0e01be;
        public static final int solid_yellow                  = 0x7f0e01c3;
        public static final int blue                          = 0x7f0e002d;
        
        public static final int yellow						  = 0x7f0e01ff;
        public static final int green						  = 0x7f0e00cb;
        public static final int black 						  = 0x7f0e002c;
        public static final int red 						  = 0x7f0e0140;
        public static final int gray 					      = 0x7f0e00ca;
        
        public static final int solid_green                   = 0x7f0e01bf;
        public static final int solid_red                     = 0x7f0e01c1;
        public static final int solid_orange                  = 0x7f0e01c0;
        public static final int nav_btn_color_selector                = 0x7f0e026d;
        
        public static final int transparent_background        = 0x7f0e01cb;
        public static final int almost_fully_transparent_background = 0x7f0e0023;
        public static final int translucent_background        = 0x7f0e01c9;
        public static final int popup_background_gray         = 0x7f0e0137;
        public static final int login_footer_dark             = 0x7f0e0126;
        public static final int login_background_dark         = 0x7f0e0125;
        public static final int nav_text_purple               = 0x7f0e0133;
        public static final int yahoo_purple                  = 0x7f0e01fd;
        public static final int yapps_purple_accent 		  = 0x7f0e01fe;

        public static final int label_txt_blue               = 0x7f0e0124;
        public static final int screen_background_black      = 0x7f0e0147;
    }
}
