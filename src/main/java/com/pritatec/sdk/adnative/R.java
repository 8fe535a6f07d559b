package com.pritatec.sdk.adnative;

/**
 * 生成的R文件
 */
public final class R
{
    public static final class xml {
        public static final int file_paths = 2131099648;
    }

    public static final class style {
        public static final int UnityThemeSelector = 2131034112;
        public static final int UnityThemeSelector_Translucent = 2131034113;
    }

    public static final class string {
        public static final int app_name = 2130968576;
        public static final int mili_app_name = 2130968577;
        public static final int mili_bytedance_ad_app_id = 2130968578;
        public static final int mili_game_dailygift = 2130968579;
        public static final int mili_log_channel_origin = 2130968580;
        public static final int mili_string_control_url = 2130968581;
    }

    public static final class layout {
        public static final int mili_ad_banner = 2130903040;
        public static final int mili_ad_insert = 2130903041;
        public static final int mili_dinasour_layout_banner_root = 2130903042;
        public static final int mili_insert1 = 2130903043;
        public static final int mili_insert2 = 2130903044;
        public static final int mili_insert3 = 2130903045;
        public static final int mili_insert4 = 2130903046;
        public static final int mili_insert5 = 2130903047;
        public static final int mili_insert6 = 2130903048;
        public static final int mili_insert7 = 2130903049;
        public static final int mili_insert8 = 2130903050;
        public static final int mili_insert9 = 2130903051;
        public static final int mili_layout_banner_root = 2130903052;
        public static final int mili_layout_splash_root = 2130903053;
    }

    public static final class id {
        public static final int mili_banner_click = 2130837504;
        public static final int mili_banner_click_label = 2130837505;
        public static final int mili_banner_close = 2130837506;
        public static final int mili_banner_desc = 2130837507;
        public static final int mili_banner_icon = 2130837508;
        public static final int mili_banner_root = 2130837509;
        public static final int mili_banner_title = 2130837510;
        public static final int mili_insert1_con1 = 2130837511;
        public static final int mili_insert_click = 2130837512;
        public static final int mili_insert_click_label = 2130837513;
        public static final int mili_insert_close = 2130837514;
        public static final int mili_insert_desc = 2130837515;
        public static final int mili_insert_icon = 2130837516;
        public static final int mili_insert_poster = 2130837517;
        public static final int mili_insert_root = 2130837518;
        public static final int mili_insert_title = 2130837519;
    }

    public static final class drawable {
        public static final int app_banner = 2130771968;
        public static final int app_icon = 2130771969;
        public static final int close_12x12 = 2130771970;
        public static final int close_24x24 = 2130771971;
        public static final int mili_app_icon = 2130771972;
        public static final int mili_insert1_bg1 = 2130771973;
        public static final int mili_insert1_bg2 = 2130771974;
        public static final int mili_insert1_btn1 = 2130771975;
        public static final int mili_insert1_img1 = 2130771976;
        public static final int mili_insert1_img2 = 2130771977;
        public static final int mili_insert2_img1 = 2130771978;
        public static final int mili_insert3_img1 = 2130771979;
        public static final int mili_insert3_img2 = 2130771980;
        public static final int mili_insert4_img1 = 2130771981;
        public static final int mili_insert5_img1 = 2130771982;
        public static final int mili_insert6_img1 = 2130771983;
        public static final int mili_insert7_bg1 = 2130771984;
        public static final int mili_insert7_img1 = 2130771985;
        public static final int mili_insert7_img2 = 2130771986;
        public static final int mili_insert8_img1 = 2130771987;
        public static final int mili_insert9_img1 = 2130771988;
        public static final int unity_static_splash = 2130771989;
    }
}
