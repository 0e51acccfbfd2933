package com.fenlevo.zxing;

public final class R {
    public static final class color {
        public static final int bg_color=0x7f0700c1;
        public static final int contents_text=0x7f0700c2;
        public static final int encode_view=0x7f0700c3;
        public static final int grgray=0x7f0700da;
        public static final int header=0x7f0700d9;
        public static final int help_button_view=0x7f0700c4;
        public static final int help_view=0x7f0700c5;
        public static final int possible_result_points=0x7f0700c6;
        public static final int red=0x7f070021;
        public static final int restaurant_name=0x7f0700db;
        public static final int result_image_border=0x7f0700c7;
        public static final int result_minor_text=0x7f0700c8;
        public static final int result_points=0x7f0700c9;
        public static final int result_text=0x7f0700ca;
        public static final int result_view=0x7f0700cb;
        public static final int sbc_header_text=0x7f0700cc;
        public static final int sbc_header_view=0x7f0700cd;
        public static final int sbc_layout_view=0x7f0700cf;
        public static final int sbc_list_item=0x7f0700ce;
        public static final int sbc_page_number_text=0x7f0700d0;
        public static final int sbc_snippet_text=0x7f0700d1;
        public static final int share_text=0x7f0700d2;
        public static final int share_view=0x7f0700d3;
        public static final int status_text=0x7f0700d5;
        public static final int status_view=0x7f0700d4;
        public static final int transparent=0x7f070002;
        public static final int viewfinder_frame=0x7f0700d6;
        public static final int viewfinder_laser=0x7f0700d7;
        public static final int viewfinder_mask=0x7f0700d8;
        public static final int white=0x7f070003;
    }
    public static final class drawable {
        public static final int bar_code_center=0x7f020033;
        public static final int bar_code_center_grey=0x7f020034;
        public static final int bar_code_four_corner=0x7f020035;
        public static final int bar_code_four_corner_grey=0x7f020036;
        public static final int bar_code_round=0x7f020037;
        public static final int bar_code_round_grey=0x7f020038;
        public static final int ic_launcher=0x7f020173;
        public static final int progressbar=0x7f02026f;
        public static final int torch_off=0x7f0202f9;
        public static final int torch_on=0x7f0202fa;
    }
    public static final class id {
        public static final int auto_focus=0x7f060015;
        public static final int btn_light_control=0x7f0600ab;
        public static final int btn_scan=0x7f0600a8;
        public static final int decode=0x7f060016;
        public static final int decode_failed=0x7f060017;
        public static final int decode_succeeded=0x7f060018;
        public static final int encode_failed=0x7f060019;
        public static final int encode_succeeded=0x7f06001a;
        public static final int launch_product_query=0x7f06001b;
        public static final int preview_view=0x7f0600a9;
        public static final int quit=0x7f06001c;
        public static final int restart_preview=0x7f06001d;
        public static final int return_scan_result=0x7f06001e;
        public static final int tv_scan_result=0x7f0600a7;
        public static final int viewfinder_view=0x7f0600aa;
    }
    public static final class layout {
        public static final int barcode=0x7f030015;
        public static final int camera_diy=0x7f030016;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
        public static final int realm_properties=0x7f050004;
    }
    public static final class string {
        public static final int app_name=0x7f08000d;
        public static final int torch_off=0x7f080060;
        public static final int torch_on=0x7f08005f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090025;
        public static final int AppTheme=0x7f090026;
        public static final int CustomProgressStyle=0x7f090027;
    }
}
