package cn.com.talvinex;

public final class R {
    public static final class array {
        public static final int list_bg_entries=0x7f060004;
        public static final int list_bg_value=0x7f060005;
        public static final int list_color_entries=0x7f060006;
        public static final int list_color_value=0x7f060007;
        public static final int list_rainorsnow_entries=0x7f060002;
        public static final int list_rainorsnow_value=0x7f060003;
        public static final int list_starsize_entries=0x7f060000;
        public static final int list_starsize_value=0x7f060001;
        public static final int list_type_entries=0x7f060008;
        public static final int list_type_value=0x7f060009;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int bg1=0x7f020001;
        public static final int bg10=0x7f020002;
        public static final int bg2=0x7f020003;
        public static final int bg3=0x7f020004;
        public static final int bg4=0x7f020005;
        public static final int bg5=0x7f020006;
        public static final int bg6=0x7f020007;
        public static final int bg7=0x7f020008;
        public static final int bg8=0x7f020009;
        public static final int bg9=0x7f02000a;
        public static final int btm_common=0x7f02000b;
        public static final int btm_pressed=0x7f02000c;
        public static final int bu_dayi=0x7f02000d;
        public static final int bu_fankui=0x7f02000e;
        public static final int bu_setup=0x7f02000f;
        public static final int bu_three=0x7f020010;
        public static final int dayi=0x7f020011;
        public static final int dayi_pressed=0x7f020012;
        public static final int fankui=0x7f020013;
        public static final int fankui_pressed=0x7f020014;
        public static final int icon=0x7f020015;
        public static final int mountain=0x7f020016;
        public static final int mymoon=0x7f020017;
        public static final int sakura1=0x7f020018;
        public static final int sakura10=0x7f020019;
        public static final int sakura10_1=0x7f02001a;
        public static final int sakura10_1s=0x7f02001b;
        public static final int sakura10s=0x7f02001c;
        public static final int sakura1_1=0x7f02001d;
        public static final int sakura1_1s=0x7f02001e;
        public static final int sakura1s=0x7f02001f;
        public static final int sakura2=0x7f020020;
        public static final int sakura2_1=0x7f020021;
        public static final int sakura2_1s=0x7f020022;
        public static final int sakura2s=0x7f020023;
        public static final int sakura3=0x7f020024;
        public static final int sakura3_1=0x7f020025;
        public static final int sakura3_1s=0x7f020026;
        public static final int sakura3s=0x7f020027;
        public static final int sakura4=0x7f020028;
        public static final int sakura4_1=0x7f020029;
        public static final int sakura4_1s=0x7f02002a;
        public static final int sakura4s=0x7f02002b;
        public static final int sakura5=0x7f02002c;
        public static final int sakura5_1=0x7f02002d;
        public static final int sakura5_1s=0x7f02002e;
        public static final int sakura5s=0x7f02002f;
        public static final int sakura6=0x7f020030;
        public static final int sakura6_1=0x7f020031;
        public static final int sakura6_1s=0x7f020032;
        public static final int sakura6s=0x7f020033;
        public static final int sakura7=0x7f020034;
        public static final int sakura7_1=0x7f020035;
        public static final int sakura7_1s=0x7f020036;
        public static final int sakura7s=0x7f020037;
        public static final int sakura8=0x7f020038;
        public static final int sakura8_1=0x7f020039;
        public static final int sakura8_1s=0x7f02003a;
        public static final int sakura8s=0x7f02003b;
        public static final int sakura9=0x7f02003c;
        public static final int sakura9_1=0x7f02003d;
        public static final int sakura9_1s=0x7f02003e;
        public static final int sakura9s=0x7f02003f;
        public static final int setup=0x7f020040;
        public static final int setup_pressed=0x7f020041;
    }
    public static final class id {
        public static final int AdLinearLayout=0x7f070005;
        public static final int LinearLayout01=0x7f070007;
        public static final int OfferProgressBar=0x7f07000a;
        public static final int RelativeLayout01=0x7f070008;
        public static final int ScrollView=0x7f070010;
        public static final int airad=0x7f070006;
        public static final int bu_dayi=0x7f070003;
        public static final int bu_fankui=0x7f070004;
        public static final int bu_setup=0x7f070002;
        public static final int content_text=0x7f07000f;
        public static final int feedback_age_spinner=0x7f070016;
        public static final int feedback_content=0x7f070015;
        public static final int feedback_gender_spinner=0x7f070017;
        public static final int feedback_submit=0x7f070018;
        public static final int feedback_title=0x7f070014;
        public static final int feedback_umeng_title=0x7f070013;
        public static final int note=0x7f070000;
        public static final int notify_image=0x7f07000d;
        public static final int notify_layout=0x7f07000b;
        public static final int notify_text=0x7f07000e;
        public static final int offersWebView=0x7f070009;
        public static final int relative=0x7f07000c;
        public static final int rootId=0x7f070011;
        public static final int shiyong=0x7f070001;
        public static final int umengBannerTop=0x7f070012;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int offers_web_view=0x7f030001;
        public static final int push_layout=0x7f030002;
        public static final int settingactivity_layout=0x7f030003;
        /**  
         *    友盟反馈  
         */
        public static final int umeng_feedback=0x7f030004;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int description=0x7f050002;
        public static final int note=0x7f050001;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
        public static final int wallpaper=0x7f040001;
    }
}
