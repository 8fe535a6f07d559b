package com.pritatec.sdk.umeng;

public final class R
{
  public static final class layout
  {
    public static final int mili_layout_splash_root = 2130903053;
    public static final int mili_dinasour_layout_banner_root = 2130903042;
    public static final int mili_layout_banner_root = 2130903052;
  }
  
  public static final class id
  {
    public static final int mili_banner_root = 2130837509;
  }
  
  public static final class drawable
  {
    public static final int unity_static_splash = 2130771989;
    public static final int app_icon = 2130771969;
    public static final int app_banner = 2130771968;
    public static final int mili_app_icon = 2130771972;
  }
  
  public static final class string
  {
    public static final int mili_game_dailygift = 2130968579;
    public static final int mili_string_control_url = 2130968581;
    public static final int mili_app_name = 2130968577;
    public static final int app_name = 2130968576;
    public static final int mili_log_channel_origin = 2130968580;
  }
  
  public static final class style
  {
    public static final int UnityThemeSelector_Translucent = 2131034113;
    public static final int UnityThemeSelector = 2131034112;
  }
}
