package com.raldedex.shangou;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int contents_text=0x7f050000;
        public static final int encode_view=0x7f050001;
        public static final int possible_result_points=0x7f050002;
        public static final int result_minor_text=0x7f050003;
        public static final int result_points=0x7f050004;
        public static final int result_text=0x7f050005;
        public static final int result_view=0x7f050006;
        public static final int status_text=0x7f050007;
        public static final int transparent=0x7f050008;
        public static final int viewfinder_laser=0x7f050009;
        public static final int viewfinder_mask=0x7f05000a;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        public static final int half_padding=0x7f060002;
        public static final int standard_padding=0x7f060003;
    }
    public static final class id {
        public static final int bottom_btn_1=0x7f070008;
        public static final int bottom_btn_2=0x7f070009;
        public static final int bottom_btn_3=0x7f07000b;
        public static final int bottom_btn_3_layout=0x7f07000a;
        public static final int bottom_btn_4=0x7f07000d;
        public static final int bottom_layout=0x7f070007;
        public static final int bottom_num=0x7f07000c;
        public static final int contents_text_view=0x7f070015;
        public static final int decode=0x7f070000;
        public static final int decode_failed=0x7f070001;
        public static final int decode_succeeded=0x7f070002;
        public static final int home_webview=0x7f07000e;
        public static final int launch_product_query=0x7f070003;
        public static final int layout_1=0x7f070012;
        public static final int preview_view=0x7f07000f;
        public static final int quit=0x7f070004;
        public static final int restart_preview=0x7f070005;
        public static final int result_button_view=0x7f070014;
        public static final int result_view=0x7f070011;
        public static final int return_scan_result=0x7f070006;
        public static final int splash_pager=0x7f070017;
        public static final int status_view=0x7f070016;
        public static final int time_text_view=0x7f070013;
        public static final int viewfinder_view=0x7f070010;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int capture=0x7f030001;
        public static final int first_activity_layout=0x7f030002;
        public static final int splash_image=0x7f030003;
        public static final int splash_layout=0x7f030004;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f020000;
        public static final int logo=0x7f020001;
        public static final int menu_cart=0x7f020002;
        public static final int menu_cart_sel=0x7f020003;
        public static final int menu_home=0x7f020004;
        public static final int menu_home_sel=0x7f020005;
        public static final int menu_type=0x7f020006;
        public static final int menu_type_sel=0x7f020007;
        public static final int menu_user=0x7f020008;
        public static final int menu_user_sel=0x7f020009;
        public static final int num_bg=0x7f02000a;
        public static final int splash_1=0x7f02000b;
        public static final int splash_2=0x7f02000c;
        public static final int splash_3=0x7f02000d;
        public static final int splash_4=0x7f02000e;
    }
    public static final class raw {
        public static final int beep=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int button_add_calendar=0x7f080001;
        public static final int button_add_contact=0x7f080002;
        public static final int button_book_search=0x7f080003;
        public static final int button_cancel=0x7f080004;
        public static final int button_custom_product_search=0x7f080005;
        public static final int button_dial=0x7f080006;
        public static final int button_email=0x7f080007;
        public static final int button_get_directions=0x7f080008;
        public static final int button_mms=0x7f080009;
        public static final int button_ok=0x7f08000a;
        public static final int button_open_browser=0x7f08000b;
        public static final int button_product_search=0x7f08000c;
        public static final int button_search_book_contents=0x7f08000d;
        public static final int button_share_by_email=0x7f08000e;
        public static final int button_share_by_sms=0x7f08000f;
        public static final int button_show_map=0x7f080010;
        public static final int button_sms=0x7f080011;
        public static final int button_web_search=0x7f080012;
        public static final int button_wifi=0x7f080013;
        public static final int msg_camera_framework_bug=0x7f080014;
        public static final int msg_default_meta=0x7f080015;
        public static final int msg_default_mms_subject=0x7f080016;
        public static final int msg_default_status=0x7f080017;
        public static final int msg_default_time=0x7f080018;
        public static final int msg_google_books=0x7f080019;
        public static final int msg_google_product=0x7f08001a;
        public static final int msg_intent_failed=0x7f08001b;
        public static final int msg_redirect=0x7f08001c;
        public static final int result_address_book=0x7f08001d;
        public static final int result_calendar=0x7f08001e;
        public static final int result_email_address=0x7f08001f;
        public static final int result_geo=0x7f080020;
        public static final int result_isbn=0x7f080021;
        public static final int result_product=0x7f080022;
        public static final int result_sms=0x7f080023;
        public static final int result_tel=0x7f080024;
        public static final int result_text=0x7f080025;
        public static final int result_uri=0x7f080026;
        public static final int result_wifi=0x7f080027;
        public static final int wifi_changing_network=0x7f080028;
    }
    public static final class style {
        public static final int ResultButton=0x7f090000;
        public static final int ShareButton=0x7f090001;
    }
}
