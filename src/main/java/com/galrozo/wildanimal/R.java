package com.galrozo.wildanimal;

public final class R
{
  public static final class drawable
  {
    public static final int unity_static_splash = 2130771989;
    public static final int app_icon = 2130771969;
    public static final int app_banner = 2130771968;
  }
  
  public static final class string
  {
    public static final int app_name = 2130968576;
  }
  
  public static final class style
  {
    public static final int UnityThemeSelector_Translucent = 2131034113;
    public static final int UnityThemeSelector = 2131034112;
  }
}
