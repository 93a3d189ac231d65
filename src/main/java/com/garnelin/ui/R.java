package com.garnelin.ui;

public final class R {
  public static final class anim {
    public static final int ui_dialog_bottom_in=0x7f010019;
    public static final int ui_dialog_bottom_out=0x7f01001a;
    public static final int ui_dialog_center_in=0x7f01001b;
    public static final int ui_dialog_center_out=0x7f01001c;
    public static final int ui_dialog_start_in=0x7f01001d;
    public static final int ui_dialog_start_out=0x7f01001e;
    public static final int ui_dialog_top_in=0x7f01001f;
    public static final int ui_dialog_top_out=0x7f010020;
  }
  public static final class attr {
    public static final int backgroundColor=0x7f03003a;
    public static final int backgroundStrokeWidth=0x7f03003d;
    public static final int codeCount=0x7f03005a;
    public static final int cursorColor=0x7f03007b;
    public static final int progress=0x7f03015f;
    public static final int progressColor=0x7f030162;
    public static final int progressStrokeWidth=0x7f030163;
    public static final int selectColor=0x7f030175;
    public static final int showBorder=0x7f030179;
    public static final int spacing=0x7f030180;
    public static final int textColor=0x7f0301a0;
    public static final int textSize=0x7f0301a4;
    public static final int unSelectColor=0x7f0301cc;
  }
  public static final class dimen {
    public static final int ui_default_button_height=0x7f060078;
    public static final int ui_default_button_width=0x7f060079;
    public static final int ui_default_input_layout_height=0x7f06007a;
    public static final int ui_default_text_size=0x7f06007b;
    public static final int ui_default_title_text_size=0x7f06007c;
  }
  public static final class drawable {
    public static final int ui_anim_loading=0x7f070086;
    public static final int ui_bg_rc_solid_white=0x7f070087;
    public static final int ui_default_divider_line=0x7f070088;
    public static final int ui_default_divider_line_ccc_w1_h1=0x7f070089;
    public static final int ui_loading_0=0x7f07008a;
    public static final int ui_loading_1=0x7f07008b;
    public static final int ui_loading_2=0x7f07008c;
    public static final int ui_loading_3=0x7f07008d;
    public static final int ui_loading_4=0x7f07008e;
    public static final int ui_loading_5=0x7f07008f;
    public static final int ui_loading_6=0x7f070090;
    public static final int ui_loading_7=0x7f070091;
  }
  public static final class id {
    public static final int ui_loading_img=0x7f080109;
    public static final int ui_loading_tv=0x7f08010a;
  }
  public static final class layout {
    public static final int ui_dialog_loading=0x7f0b0031;
  }
  public static final class style {
    public static final int UiDialogBottomAnim=0x7f0e0115;
    public static final int UiDialogCenterAnim=0x7f0e0116;
    public static final int UiDialogStartAnim=0x7f0e0117;
    public static final int UiDialogTheme=0x7f0e0118;
    public static final int UiDialogTopAnim=0x7f0e0119;
  }
  public static final class styleable {
    public static final int[] CircleProgressView=new int[]{
      0x7f03003a, 0x7f03003d, 0x7f03015f, 0x7f030162,
      0x7f030163
    };
    public static final int CircleProgressView_backgroundColor=0;
    public static final int CircleProgressView_backgroundStrokeWidth=1;
    public static final int CircleProgressView_progress=2;
    public static final int CircleProgressView_progressColor=3;
    public static final int CircleProgressView_progressStrokeWidth=4;
    public static final int[] SmsCodeEditText=new int[]{
      0x7f03005a, 0x7f03007b, 0x7f030175, 0x7f030179,
      0x7f030180, 0x7f0301a0, 0x7f0301a4, 0x7f0301cc
    };
    public static final int SmsCodeEditText_codeCount=0;
    public static final int SmsCodeEditText_cursorColor=1;
    public static final int SmsCodeEditText_selectColor=2;
    public static final int SmsCodeEditText_showBorder=3;
    public static final int SmsCodeEditText_spacing=4;
    public static final int SmsCodeEditText_textColor=5;
    public static final int SmsCodeEditText_textSize=6;
    public static final int SmsCodeEditText_unSelectColor=7;
  }
}
