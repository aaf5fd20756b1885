package com.jalritix.urgentcalls;

public final class R {
    public static final class array {
        public static final int number_trigger=0x7f0a0000;
    }
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adUnitId=0x7f010001;
        public static final int mapType=0x7f010002;
        public static final int cameraBearing=0x7f010003;
        public static final int cameraTargetLat=0x7f010004;
        public static final int cameraTargetLng=0x7f010005;
        public static final int cameraTilt=0x7f010006;
        public static final int cameraZoom=0x7f010007;
        public static final int uiCompass=0x7f010008;
        public static final int uiRotateGestures=0x7f010009;
        public static final int uiScrollGestures=0x7f01000a;
        public static final int uiTiltGestures=0x7f01000b;
        public static final int uiZoomControls=0x7f01000c;
        public static final int uiZoomGestures=0x7f01000d;
        public static final int useViewLifecycle=0x7f01000e;
        public static final int zOrderOnTop=0x7f01000f;
        public static final int numberPickerStyle=0x7f010010;
        public static final int solidColor=0x7f010011;
        public static final int selectionDivider=0x7f010012;
        public static final int selectionDividerHeight=0x7f010013;
        public static final int selectionDividersDistance=0x7f010014;
        public static final int internalMinHeight=0x7f010015;
        public static final int internalMaxHeight=0x7f010016;
        public static final int internalMinWidth=0x7f010017;
        public static final int internalMaxWidth=0x7f010018;
        public static final int internalLayout=0x7f010019;
        public static final int virtualButtonPressedDrawable=0x7f01001a;
    }
    public static final class color {
        public static final int common_signin_btn_dark_text_default=0x7f050000;
        public static final int common_signin_btn_dark_text_pressed=0x7f050001;
        public static final int common_signin_btn_dark_text_disabled=0x7f050002;
        public static final int common_signin_btn_dark_text_focused=0x7f050003;
        public static final int common_signin_btn_light_text_default=0x7f050004;
        public static final int common_signin_btn_light_text_pressed=0x7f050005;
        public static final int common_signin_btn_light_text_disabled=0x7f050006;
        public static final int common_signin_btn_light_text_focused=0x7f050007;
        public static final int common_signin_btn_default_background=0x7f050008;
        public static final int common_action_bar_splitter=0x7f050009;
        public static final int white=0x7f05000a;
        public static final int black=0x7f05000b;
        public static final int line=0x7f05000c;
        public static final int transparent=0x7f05000d;
        public static final int holo=0x7f05000e;
        public static final int dialog_button=0x7f05000f;
        public static final int common_signin_btn_text_dark=0x7f050010;
        public static final int common_signin_btn_text_light=0x7f050011;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
    }
    public static final class drawable {
        public static final int alarm_icon=0x7f020000;
        public static final int btncheckbox=0x7f020001;
        public static final int call_back=0x7f020002;
        public static final int common_signin_btn_icon_dark=0x7f020003;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020004;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020005;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020006;
        public static final int common_signin_btn_icon_disabled_light=0x7f020007;
        public static final int common_signin_btn_icon_focus_dark=0x7f020008;
        public static final int common_signin_btn_icon_focus_light=0x7f020009;
        public static final int common_signin_btn_icon_light=0x7f02000a;
        public static final int common_signin_btn_icon_normal_dark=0x7f02000b;
        public static final int common_signin_btn_icon_normal_light=0x7f02000c;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02000d;
        public static final int common_signin_btn_icon_pressed_light=0x7f02000e;
        public static final int common_signin_btn_text_dark=0x7f02000f;
        public static final int common_signin_btn_text_disabled_dark=0x7f020010;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020011;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020012;
        public static final int common_signin_btn_text_disabled_light=0x7f020013;
        public static final int common_signin_btn_text_focus_dark=0x7f020014;
        public static final int common_signin_btn_text_focus_light=0x7f020015;
        public static final int common_signin_btn_text_light=0x7f020016;
        public static final int common_signin_btn_text_normal_dark=0x7f020017;
        public static final int common_signin_btn_text_normal_light=0x7f020018;
        public static final int common_signin_btn_text_pressed_dark=0x7f020019;
        public static final int common_signin_btn_text_pressed_light=0x7f02001a;
        public static final int ic_launcher=0x7f02001b;
        public static final int ic_plusone_medium_off_client=0x7f02001c;
        public static final int ic_plusone_small_off_client=0x7f02001d;
        public static final int ic_plusone_standard_off_client=0x7f02001e;
        public static final int ic_plusone_tall_off_client=0x7f02001f;
        public static final int icon=0x7f020020;
        public static final int item_background_dialog=0x7f020021;
        public static final int item_background_holo_dark=0x7f020022;
        public static final int item_background_holo_light=0x7f020023;
        public static final int list_focused_holo=0x7f020024;
        public static final int list_longpressed_holo=0x7f020025;
        public static final int list_pressed_holo_dark=0x7f020026;
        public static final int list_pressed_holo_light=0x7f020027;
        public static final int list_selector_background_transition_holo_dark=0x7f020028;
        public static final int list_selector_background_transition_holo_light=0x7f020029;
        public static final int list_selector_disabled_holo_dark=0x7f02002a;
        public static final int list_selector_disabled_holo_light=0x7f02002b;
        public static final int nicon=0x7f02002c;
        public static final int np_numberpicker_selection_divider=0x7f02002d;
        public static final int off_switch=0x7f02002e;
        public static final int on_switch=0x7f02002f;
        public static final int ringtone_icon=0x7f020030;
    }
    public static final class id {
        public static final int action_Email=0x7f06001f;
        public static final int action_Instruction=0x7f06001e;
        public static final int ad=0x7f060014;
        public static final int btnCancel=0x7f06000c;
        public static final int btnDialogAlarmCallback=0x7f060011;
        public static final int btnDialogAlarmClose=0x7f06000f;
        public static final int btnDialogClose=0x7f060013;
        public static final int btnOK=0x7f06000d;
        public static final int btnSetAlarm=0x7f060008;
        public static final int btnStopAlarm=0x7f06001d;
        public static final int btnTriggerAlarm=0x7f06000a;
        public static final int btn_Later=0x7f06001b;
        public static final int btn_Rate=0x7f06001c;
        public static final int checkAuto=0x7f060007;
        public static final int hybrid=0x7f060004;
        public static final int imageView1=0x7f060018;
        public static final int listInstruction=0x7f060012;
        public static final int llCallback=0x7f060010;
        public static final int llSetAlarm=0x7f060015;
        public static final int llSetTrigger=0x7f060016;
        public static final int none=0x7f060000;
        public static final int normal=0x7f060001;
        public static final int np__decrement=0x7f060006;
        public static final int np__increment=0x7f060005;
        public static final int np__numberpicker_input=0x7f060017;
        public static final int numberPicker1=0x7f06000b;
        public static final int satellite=0x7f060002;
        public static final int terrain=0x7f060003;
        public static final int text_dialog_rate=0x7f06001a;
        public static final int title_dialog_rate=0x7f060019;
        public static final int tvDialogAlarm=0x7f06000e;
        public static final int tvSetAlarm=0x7f060009;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f080000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int dialog=0x7f030001;
        public static final int dialog_alarm=0x7f030002;
        public static final int dialog_instruction=0x7f030003;
        public static final int newlayout=0x7f030004;
        public static final int number_picker_with_selector_wheel=0x7f030005;
        public static final int ratedialog=0x7f030006;
        public static final int test=0x7f030007;
        public static final int testalarm=0x7f030008;
    }
    public static final class menu {
        public static final int main=0x7f0C0000;
    }
    public static final class raw {
        public static final int sound_01=0x7f040000;
    }
    public static final class string {
        public static final int common_google_play_services_install_title=0x7f070000;
        public static final int common_google_play_services_install_text_phone=0x7f070001;
        public static final int common_google_play_services_install_text_tablet=0x7f070002;
        public static final int common_google_play_services_install_button=0x7f070003;
        public static final int common_google_play_services_enable_title=0x7f070004;
        public static final int common_google_play_services_enable_text=0x7f070005;
        public static final int common_google_play_services_enable_button=0x7f070006;
        public static final int common_google_play_services_update_title=0x7f070007;
        public static final int common_google_play_services_update_text=0x7f070008;
        public static final int common_google_play_services_network_error_title=0x7f070009;
        public static final int common_google_play_services_network_error_text=0x7f07000a;
        public static final int common_google_play_services_invalid_account_title=0x7f07000b;
        public static final int common_google_play_services_invalid_account_text=0x7f07000c;
        public static final int common_google_play_services_unknown_issue=0x7f07000d;
        public static final int common_google_play_services_unsupported_title=0x7f07000e;
        public static final int common_google_play_services_unsupported_text=0x7f07000f;
        public static final int common_google_play_services_unsupported_date_text=0x7f070010;
        public static final int common_google_play_services_update_button=0x7f070011;
        public static final int common_signin_button_text=0x7f070012;
        public static final int common_signin_button_text_long=0x7f070013;
        public static final int auth_client_using_bad_version_title=0x7f070014;
        public static final int auth_client_needs_enabling_title=0x7f070015;
        public static final int auth_client_needs_installation_title=0x7f070016;
        public static final int auth_client_needs_update_title=0x7f070017;
        public static final int auth_client_play_services_err_notification_msg=0x7f070018;
        public static final int auth_client_requested_by_msg=0x7f070019;
        public static final int app_name=0x7f07001a;
        public static final int action_settings=0x7f07001b;
        public static final int hello_world=0x7f07001c;
        public static final int text1=0x7f07001d;
        public static final int text2=0x7f07001e;
        public static final int text3=0x7f07001f;
        public static final int text4=0x7f070020;
        public static final int text5=0x7f070021;
        public static final int text6=0x7f070022;
        public static final int text7=0x7f070023;
        public static final int text8=0x7f070024;
        public static final int text9=0x7f070025;
        public static final int action_InStruction=0x7f070026;
        public static final int action_email=0x7f070027;
        public static final int newtext1=0x7f070028;
        public static final int newtext2=0x7f070029;
        public static final int newtext3=0x7f07002a;
        public static final int newtext4=0x7f07002b;
        public static final int newtext5=0x7f07002c;
        public static final int title_dialog_rate=0x7f07002d;
        public static final int text_dialog_rate=0x7f07002e;
        public static final int btn_rate=0x7f07002f;
        public static final int btn_later=0x7f070030;
        public static final int content_image=0x7f070031;
        public static final int ad_unit_id=0x7f070032;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0B0000;
        public static final int AppTheme=0x7f0B0001;

        public static final int Dialog_NoTitle=0x7f0B0002;

        public static final int NPWidget_Holo_Light_NumberPicker=0x7f0B0006;

        public static final int NPWidget_Holo_NumberPicker=0x7f0B0005;

        public static final int NPWidget_NumberPicker=0x7f0B0004;
        public static final int NPWidget=0x7f0B0003;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adUnitId = 1;
        public static final int[] MapAttrs = {
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
            0x7f01000e, 0x7f01000f
        };
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        public static final int[] NumberPicker = {
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
            0x7f010019, 0x7f01001a
        };
        public static final int NumberPicker_internalLayout = 8;
        public static final int NumberPicker_internalMaxHeight = 5;
        public static final int NumberPicker_internalMaxWidth = 7;
        public static final int NumberPicker_internalMinHeight = 4;
        public static final int NumberPicker_internalMinWidth = 6;
        public static final int NumberPicker_selectionDivider = 1;
        public static final int NumberPicker_selectionDividerHeight = 2;
        public static final int NumberPicker_selectionDividersDistance = 3;
        public static final int NumberPicker_solidColor = 0;
        public static final int NumberPicker_virtualButtonPressedDrawable = 9;
    }
}
