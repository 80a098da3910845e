package in.ixdalor;

public final class R {
    public static final class anim {
        
        public static final int hold=0x7f040000;
        
        public static final int pull_in_from_left=0x7f040001;
        
        public static final int push_out_to_left=0x7f040002;
        
        public static final int slide_in=0x7f040003;
        
        public static final int slide_out=0x7f040004;
    }
    public static final class array {
        
        public static final int dashboard=0x7f050000;
        
        public static final int hinfo=0x7f050001;
        
        public static final int emptydocs=0x7f050002;
        
        public static final int datasettings=0x7f050003;
        
        public static final int emptylocations=0x7f050004;
        
        public static final int emptyspeciality=0x7f050005;
        
        public static final int emptyapttime=0x7f050006;
        
        public static final int angioplasty=0x7f050007;
        
        public static final int gender=0x7f050008;
        
        public static final int name_type=0x7f050009;
        
        public static final int icons=0x7f05000a;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int light_blue=0x7f060000;
        public static final int app_blue=0x7f060001;
        public static final int cream=0x7f060002;
        public static final int cream_dark=0x7f060003;
        public static final int read_color=0x7f060004;
        public static final int border_color=0x7f060005;
        public static final int invalid_color=0x7f060006;
        public static final int gray_color=0x7f060007;
        public static final int white_color=0x7f060008;
        public static final int dark_blue=0x7f060009;
        public static final int red=0x7f06000a;
        public static final int blue_banner=0x7f06000b;
        public static final int white=0x7f06000c;
        public static final int black_bg=0x7f06000d;
        public static final int transparent_color=0x7f06000e;
        public static final int sub_border_blue=0x7f06000f;
        public static final int editprofile_color=0x7f060010;
        public static final int lightgray_color=0x7f060011;
        public static final int dark_gray=0x7f060012;
        public static final int blue_sub=0x7f060013;
        public static final int dark_blue_doc=0x7f060014;
        public static final int light_gray=0x7f060015;
        public static final int appointment_doctor_color=0x7f060016;
        public static final int appointment_date_color=0x7f060017;
        public static final int dashboard_tv_name_color=0x7f060018;
        public static final int appointment_count=0x7f060019;
        public static final int message_count=0x7f06001a;
        public static final int qa_count=0x7f06001b;
        public static final int postcare_count=0x7f06001c;
        public static final int alert_bg_color=0x7f06001d;
        public static final int alert_button_color=0x7f06001e;
        public static final int alert_dialog_custom_color_changed=0x7f06001f;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        
        public static final int add_app=0x7f020000;
        
        public static final int add_app_hl=0x7f020001;
        
        public static final int add_appointment_button_clicked=0x7f020002;
        
        public static final int add_feedback=0x7f020003;
        
        public static final int alaram=0x7f020004;
        
        public static final int alertdialog_ok_btn_clicked=0x7f020005;
        
        public static final int answered=0x7f020006;
        
        public static final int appointment=0x7f020007;
        
        public static final int appointment_notification=0x7f020008;
        
        public static final int appointment_white=0x7f020009;
        
        public static final int arrow=0x7f02000a;
        
        public static final int back=0x7f02000b;
        
        public static final int back_button_clicked=0x7f02000c;
        
        public static final int back_hl=0x7f02000d;
        
        public static final int blank=0x7f02000e;
        
        public static final int blue=0x7f02000f;
        
        public static final int blue_button=0x7f020010;
        
        public static final int blue_button_clicked=0x7f020011;
        
        public static final int blue_header=0x7f020012;
        
        public static final int browse_btn=0x7f020013;
        
        public static final int browse_btn_clicked=0x7f020014;
        
        public static final int btn_brown_clicked=0x7f020015;
        
        public static final int btn_clicked_change_bg_color=0x7f020016;
        
        public static final int btn_forgot_clicked=0x7f020017;
        
        public static final int calendar_btn_clicked=0x7f020018;
        
        public static final int calender=0x7f020019;
        
        public static final int calender_1=0x7f02001a;
        
        public static final int calender_booked=0x7f02001b;
        
        public static final int calender_completed=0x7f02001c;
        
        public static final int calender_new=0x7f02001d;
        
        public static final int calender_pending=0x7f02001e;
        
        public static final int cam=0x7f02001f;
        
        public static final int cam_1=0x7f020020;
        
        public static final int camera=0x7f020021;
        
        public static final int camera_btn_click=0x7f020022;
        
        public static final int care_message=0x7f020023;
        
        public static final int clear=0x7f020024;
        
        public static final int communication=0x7f020025;
        
        public static final int contact=0x7f020026;
        
        public static final int conv_border=0x7f020027;
        
        public static final int custom_listview_with_rounded_items=0x7f020028;
        
        public static final int darkblue=0x7f020029;
        
        public static final int drop_shadow=0x7f02002a;
        
        public static final int e_main=0x7f02002b;
        
        public static final int e_title=0x7f02002c;
        
        public static final int econsult_booked=0x7f02002d;
        
        public static final int econsult_completed=0x7f02002e;
        
        public static final int econsult_piendig=0x7f02002f;
        
        public static final int edit_profile_activity_hilited=0x7f020030;
        
        public static final int edit_profile_btn_click=0x7f020031;
        
        public static final int editprofile=0x7f020032;
        
        public static final int excersice=0x7f020033;
        
        public static final int familyoverlay=0x7f020034;
        
        public static final int feedback=0x7f020035;
        
        public static final int feedback_title=0x7f020036;
        
        public static final int feedback_white=0x7f020037;
        
        public static final int feedback_white_correct=0x7f020038;
        
        public static final int folder_img=0x7f020039;
        
        public static final int follow_up=0x7f02003a;
        
        public static final int footer_home=0x7f02003b;
        
        public static final int footer_home_rest=0x7f02003c;
        
        public static final int footer_home_touch=0x7f02003d;
        
        public static final int footter_button_clicked=0x7f02003e;
        
        public static final int forgot_btn=0x7f02003f;
        
        public static final int forgot_btn_clicked=0x7f020040;
        
        public static final int gray=0x7f020041;
        
        public static final int green=0x7f020042;
        
        public static final int header=0x7f020043;
        
        public static final int hinfo=0x7f020044;
        
        public static final int hinfo_white=0x7f020045;
        
        public static final int home=0x7f020046;
        
        public static final int home_bg=0x7f020047;
        
        public static final int home_tv_bg=0x7f020048;
        
        public static final int home_tv_bg_hl=0x7f020049;
        
        public static final int hometextbox=0x7f02004a;
        
        public static final int ic_launcher=0x7f02004b;
        
        public static final int lifestyle=0x7f02004c;
        
        public static final int listview_hl_color=0x7f02004d;
        
        public static final int listview_item_clicked=0x7f02004e;
        
        public static final int listview_item_color_changed=0x7f02004f;
        
        public static final int listview_shape=0x7f020050;
        
        public static final int login=0x7f020051;
        
        public static final int logo=0x7f020052;
        
        public static final int logout=0x7f020053;
        
        public static final int logout_button_clicked=0x7f020054;
        
        public static final int logout_hl=0x7f020055;
        
        public static final int lv_item_bg=0x7f020056;
        
        public static final int lv_item_click_change=0x7f020057;
        
        public static final int medicine=0x7f020058;
        
        public static final int message_circle=0x7f020059;
        
        public static final int messages=0x7f02005a;
        
        public static final int messages_white=0x7f02005b;
        
        public static final int name_icon_hl=0x7f02005c;
        
        public static final int nameicon=0x7f02005d;
        
        public static final int nameicon_hl=0x7f02005e;
        
        public static final int new_icon=0x7f02005f;
        
        public static final int new_register=0x7f020060;
        
        public static final int note=0x7f020061;
        
        public static final int nutrision=0x7f020062;
        
        public static final int orange=0x7f020063;
        
        public static final int pink=0x7f020064;
        
        public static final int post_care=0x7f020065;
        
        public static final int post_care_white=0x7f020066;
        
        public static final int promotions=0x7f020067;
        
        public static final int purple=0x7f020068;
        
        public static final int qa_circle=0x7f020069;
        
        public static final int qna=0x7f02006a;
        
        public static final int question_sub=0x7f02006b;
        
        public static final int question_white=0x7f02006c;
        
        public static final int refresh_button_clicked=0x7f02006d;
        
        public static final int refreshbutton=0x7f02006e;
        
        public static final int refreshbutton_hl=0x7f02006f;
        
        public static final int register=0x7f020070;
        
        public static final int register_btn=0x7f020071;
        
        public static final int register_btn_clicked=0x7f020072;
        
        public static final int round_and_flat_corner_brown=0x7f020073;
        
        public static final int round_and_flat_corner_green=0x7f020074;
        
        public static final int round_corner=0x7f020075;
        
        public static final int round_corner_gray=0x7f020076;
        
        public static final int round_corner_green=0x7f020077;
        
        public static final int round_corner_white_with_brown_border=0x7f020078;
        
        public static final int round_edges=0x7f020079;
        
        public static final int search_box=0x7f02007a;
        
        public static final int service=0x7f02007b;
        
        public static final int speciality=0x7f02007c;
        
        public static final int spinner_full_img=0x7f02007d;
        
        public static final int spinner_full_img_hl=0x7f02007e;
        
        public static final int spinner_half_button_clicked=0x7f02007f;
        
        public static final int spinner_half_img=0x7f020080;
        
        public static final int spinner_half_img_hl=0x7f020081;
        
        public static final int spinner_view_button_clicked=0x7f020082;
        
        public static final int surgery_info=0x7f020083;
        
        public static final int surgery_info_white=0x7f020084;
        
        public static final int teams_and_condition_clicked=0x7f020085;
        
        public static final int textline_for_appointment=0x7f020086;
        
        public static final int textlines=0x7f020087;
        
        public static final int tv_with_round_corners=0x7f020088;
        
        public static final int unknown=0x7f020089;
        
        public static final int update_app=0x7f02008a;
        
        public static final int update_app_hl=0x7f02008b;
        
        public static final int update_appointment_button_clicked=0x7f02008c;
        
        public static final int validate=0x7f02008d;
        
        public static final int what_except=0x7f02008e;
    }
    public static final class id {
        public static final int AptType=0x7f0d0007;
        public static final int NotifiMsg=0x7f0d001e;
        public static final int Terms=0x7f0d006c;
        public static final int TextView01=0x7f0d0064;
        public static final int TextView02=0x7f0d0065;
        public static final int View02=0x7f0d0031;
        public static final int action_settings=0x7f0d007b;
        public static final int addQapbr=0x7f0d0047;
        public static final int add_Appointment=0x7f0d003d;
        public static final int add_QA=0x7f0d0044;
        public static final int add_apt_layout=0x7f0d003c;
        public static final int add_qa_layout=0x7f0d0043;
        public static final int att_title=0x7f0d0026;
        public static final int btn_appointment=0x7f0d0005;
        public static final int btn_back=0x7f0d0011;
        public static final int btn_home=0x7f0d0001;
        public static final int btn_message=0x7f0d0002;
        public static final int btn_post_operative=0x7f0d0004;
        public static final int btn_qa=0x7f0d0003;
        public static final int btn_reply=0x7f0d0010;
        public static final int btn_update=0x7f0d0061;
        public static final int button1=0x7f0d0030;
        public static final int buttonOKI=0x7f0d001f;
        public static final int callbtn=0x7f0d002e;
        public static final int camera_btn=0x7f0d0032;
        public static final int cancel_btn=0x7f0d0033;
        public static final int canclbtn=0x7f0d002f;
        public static final int checkBox1=0x7f0d006a;
        public static final int date=0x7f0d001d;
        public static final int date_title=0x7f0d000d;
        public static final int dateset_title=0x7f0d005b;
        public static final int dob_Layout=0x7f0d0057;
        public static final int doc_title=0x7f0d0023;
        public static final int doct_title=0x7f0d005a;
        public static final int doctor_title=0x7f0d000c;
        public static final int edt_email=0x7f0d0052;
        public static final int edt_mobile=0x7f0d0054;
        public static final int edt_name=0x7f0d0050;
        public static final int email_title=0x7f0d0051;
        public static final int feed_title1=0x7f0d0012;
        public static final int feed_title2=0x7f0d0013;
        public static final int feed_title3=0x7f0d0014;
        public static final int feedback=0x7f0d0078;
        public static final int file_picker_image=0x7f0d0062;
        public static final int file_picker_text=0x7f0d0063;
        public static final int gender_title=0x7f0d0055;
        public static final int getRating=0x7f0d0079;
        public static final int imageView1=0x7f0d0075;
        public static final int imageView13=0x7f0d004b;
        public static final int img_dob=0x7f0d0058;
        public static final int img_lyt=0x7f0d0036;
        public static final int img_sub=0x7f0d0037;
        public static final int img_sub1=0x7f0d003b;
        public static final int imglayout=0x7f0d0068;
        public static final int item_img=0x7f0d0066;
        public static final int item_title=0x7f0d0067;
        public static final int lay=0x7f0d001c;
        public static final int lblMessage=0x7f0d001a;
        public static final int linearLayout1=0x7f0d002a;
        public static final int listView1=0x7f0d006d;
        public static final int location_title=0x7f0d000a;
        public static final int login_title1=0x7f0d0015;
        public static final int login_title2=0x7f0d0016;
        public static final int logout_Button=0x7f0d0019;
        public static final int logout_layout_bt=0x7f0d0018;
        public static final int mobile_title=0x7f0d0053;
        public static final int name_title=0x7f0d004f;
        public static final int no_app_tv=0x7f0d0000;
        public static final int no_msg_tv=0x7f0d001b;
        public static final int no_qa_tv=0x7f0d0022;
        public static final int notify_title=0x7f0d005d;
        public static final int pbrnotify=0x7f0d0020;
        public static final int postopcare_home=0x7f0d0041;
        public static final int profile_button=0x7f0d0017;
        public static final int profile_img=0x7f0d004e;
        public static final int progressBar1=0x7f0d0076;
        public static final int pwd_title=0x7f0d0021;
        public static final int que_title=0x7f0d0025;
        public static final int radioEconsult=0x7f0d0009;
        public static final int radioRegular=0x7f0d0008;
        public static final int radiogroup_for_datasettings=0x7f0d005e;
        public static final int rb_no=0x7f0d005f;
        public static final int rb_yes=0x7f0d0060;
        public static final int reason_title=0x7f0d000f;
        public static final int ref_apt_layout=0x7f0d003e;
        public static final int refresh=0x7f0d0039;
        public static final int refresh_Appointment=0x7f0d003f;
        public static final int refresh_QA=0x7f0d0046;
        public static final int refresh_QA_layout=0x7f0d0045;
        public static final int refresh_dashboard=0x7f0d0049;
        public static final int refresh_dashboard_layout=0x7f0d0048;
        public static final int refresh_layout=0x7f0d0038;
        public static final int reg_title1=0x7f0d006e;
        public static final int reg_title2=0x7f0d006f;
        public static final int reg_title3=0x7f0d0070;
        public static final int reg_title4=0x7f0d0071;
        public static final int reg_title5=0x7f0d0072;
        public static final int reg_title6=0x7f0d0073;
        public static final int reg_title7=0x7f0d0074;
        public static final int relView1=0x7f0d002b;
        public static final int relative1=0x7f0d0035;
        public static final int relativeLayout1=0x7f0d0029;
        public static final int relativeLayout2=0x7f0d002d;
        public static final int sdcard_button=0x7f0d0034;
        public static final int spec_title=0x7f0d000b;
        public static final int spinner_datasettings=0x7f0d005c;
        public static final int spn_gender=0x7f0d0056;
        public static final int sub_title=0x7f0d003a;
        public static final int subj_title=0x7f0d0024;
        public static final int subtitle_lay=0x7f0d0042;
        public static final int subtitle_layout=0x7f0d004a;
        public static final int termsView1=0x7f0d006b;
        public static final int textView1=0x7f0d002c;
        public static final int textView2=0x7f0d0077;
        public static final int textview6=0x7f0d004c;
        public static final int textview8=0x7f0d004d;
        public static final int time_title=0x7f0d000e;
        public static final int title=0x7f0d0040;
        public static final int tv_dob=0x7f0d0059;
        public static final int type_title=0x7f0d0006;
        public static final int val_title1=0x7f0d0027;
        public static final int val_title2=0x7f0d0028;
        public static final int value=0x7f0d0069;
        public static final int webView1=0x7f0d007a;
    }
    public static final class id_aptlst {
        public static final int item_date_time=0x7f0c000a;
        public static final int item_doc=0x7f0c0005;
        public static final int item_doc_static=0x7f0c0004;
        public static final int item_img=0x7f0c0002;
        public static final int item_reason=0x7f0c0009;
        public static final int item_status=0x7f0c0008;
        public static final int item_status_static=0x7f0c0007;
        public static final int linear1=0x7f0c0003;
        public static final int linear2=0x7f0c0006;
        public static final int lst=0x7f0c0001;
        public static final int title_layout=0x7f0c0000;
    }
    public static final class id_aptnew {
        public static final int btn_book=0x7f0b000e;
        public static final int btn_cancel=0x7f0b000f;
        public static final int btn_pick_date=0x7f0b0009;
        public static final int btn_update=0x7f0b0002;
        public static final int edt_reason=0x7f0b0001;
        public static final int img_dob=0x7f0b000a;
        public static final int pbr_doctor=0x7f0b0007;
        public static final int pbr_location=0x7f0b0003;
        public static final int pbr_pick_date=0x7f0b000c;
        public static final int pbr_speciality=0x7f0b0005;
        public static final int spn_doctor=0x7f0b0008;
        public static final int spn_location=0x7f0b0004;
        public static final int spn_pick_time=0x7f0b000d;
        public static final int spn_speciality=0x7f0b0006;
        public static final int title_layout=0x7f0b0000;
        public static final int tv_pick_date=0x7f0b000b;
    }
    public static final class id_econsultview {
        public static final int edt_Symptoms=0x7f110005;
        public static final int item_diagnosiscontent=0x7f110003;
        public static final int item_eimg=0x7f110000;
        public static final int item_esenton=0x7f110002;
        public static final int item_etitle=0x7f110001;
        public static final int item_suggestioncontent=0x7f110004;
    }
    public static final class id_feedback {
        public static final int btn_attachments=0x7f0e0004;
        public static final int btn_clear=0x7f0e0007;
        public static final int btn_submit=0x7f0e0006;
        public static final int edt_attach=0x7f0e0005;
        public static final int edt_complaint=0x7f0e0003;
        public static final int edt_title=0x7f0e0002;
        public static final int footer_layout=0x7f0e0000;
        public static final int title_layout=0x7f0e0001;
    }
    public static final class id_hinfo {
        public static final int item_img=0x7f130002;
        public static final int item_name=0x7f130003;
        public static final int lst=0x7f130001;
        public static final int title_layout=0x7f130000;
    }
    public static final class id_hservice {
        public static final int content=0x7f140001;
        public static final int title_layout=0x7f140000;
    }
    public static final class id_hspec_detail {
        public static final int description_webview=0x7f160000;
    }
    public static final class id_hspeciality {
        public static final int item_img=0x7f150002;
        public static final int item_title=0x7f150003;
        public static final int lstSpeciality=0x7f150001;
        public static final int title_layout=0x7f150000;
    }
    public static final class id_login {
        public static final int btn_login=0x7f170003;
        public static final int btn_pwd_recover=0x7f170005;
        public static final int btn_register=0x7f170004;
        public static final int edt_mobile=0x7f170001;
        public static final int edt_pwd=0x7f170002;
        public static final int title_layout=0x7f170000;
    }
    public static final class id_main {
        public static final int item_count=0x7f180004;
        public static final int item_img=0x7f180003;
        public static final int item_name=0x7f180005;
        public static final int lbl_welcome=0x7f180001;
        public static final int lst=0x7f180002;
        public static final int title_layout=0x7f180000;
    }
    public static final class id_msglst {
        public static final int item_content_line=0x7f190005;
        public static final int item_img=0x7f190002;
        public static final int item_senton=0x7f190004;
        public static final int item_title=0x7f190003;
        public static final int lst=0x7f190001;
        public static final int title_layout=0x7f190000;
    }
    public static final class id_msgvw {
        public static final int item_content_line=0x7f1a0003;
        public static final int item_img=0x7f1a0001;
        public static final int item_senton=0x7f1a0004;
        public static final int item_title=0x7f1a0002;
        public static final int title_layout=0x7f1a0000;
    }
    public static final class id_newreg {
        public static final int Spn_name_type=0x7f0f000a;
        public static final int btn_Dummy=0x7f0f0011;
        public static final int btn_dob=0x7f0f0005;
        public static final int btn_register=0x7f0f0007;
        public static final int chk_mark_accept=0x7f0f000f;
        public static final int dob_Layout=0x7f0f000b;
        public static final int edt_email=0x7f0f0004;
        public static final int edt_mobile=0x7f0f0003;
        public static final int edt_patname=0x7f0f0002;
        public static final int img_dob=0x7f0f0000;
        public static final int pbr_refdoc=0x7f0f0008;
        public static final int pbr_timezone=0x7f0f000d;
        public static final int spn_gender=0x7f0f0006;
        public static final int spn_selectdoc=0x7f0f0009;
        public static final int spn_tomezone=0x7f0f000e;
        public static final int title_layout=0x7f0f0001;
        public static final int tv_dob=0x7f0f000c;
        public static final int tv_terms_condition=0x7f0f0010;
    }
    public static final class id_postop {
        public static final int lst=0x7f1b0001;
        public static final int no_postopcare_tv=0x7f1b0002;
        public static final int title_layout=0x7f1b0000;
    }
    public static final class id_postopview {
        public static final int title_layout=0x7f210000;
        public static final int webview=0x7f210001;
    }
    public static final class id_pwd_recover {
        public static final int btn_pwd_recover=0x7f1c0002;
        public static final int edt_mobile=0x7f1c0001;
        public static final int title_layout=0x7f1c0000;
    }
    public static final class id_qalist {
        public static final int Tview=0x7f1d0006;
        public static final int eta=0x7f1d0007;
        public static final int item_content_line=0x7f1d0005;
        public static final int item_img=0x7f1d0002;
        public static final int item_senton=0x7f1d0003;
        public static final int item_title=0x7f1d0004;
        public static final int lst=0x7f1d0001;
        public static final int title_layout=0x7f1d0000;
    }
    public static final class id_qanew {
        public static final int btn_ask=0x7f1e0007;
        public static final int btn_attachments=0x7f1e0005;
        public static final int btn_cancel=0x7f1e0008;
        public static final int edt_attachment=0x7f1e0006;
        public static final int edt_question=0x7f1e0004;
        public static final int edt_subject=0x7f1e0003;
        public static final int pbr_doctor=0x7f1e0001;
        public static final int spinner_docs=0x7f1e0002;
        public static final int title_layout=0x7f1e0000;
    }
    public static final class id_qnaview {
        public static final int btn_postreply=0x7f10000c;
        public static final int btn_reply=0x7f100008;
        public static final int chk_mark_answer=0x7f10000b;
        public static final int content_layout=0x7f100006;
        public static final int edt_comment=0x7f100011;
        public static final int edt_reply=0x7f100009;
        public static final int footer_layout=0x7f100007;
        public static final int item_areply=0x7f100010;
        public static final int item_asenton=0x7f10000f;
        public static final int item_atitle=0x7f10000e;
        public static final int item_qcontent=0x7f100005;
        public static final int item_qimg=0x7f100002;
        public static final int item_qsenton=0x7f100004;
        public static final int item_qtitle=0x7f100003;
        public static final int lbl_marked_answer=0x7f10000a;
        public static final int qacomplted_tv=0x7f10000d;
        public static final int scroller=0x7f100001;
        public static final int title_layout=0x7f100000;
    }
    public static final class id_splash {
        public static final int logo=0x7f1f0000;
    }
    public static final class id_title {
        public static final int img=0x7f120004;
        public static final int title=0x7f120005;
        public static final int title1=0x7f120001;
        public static final int title2=0x7f120002;
        public static final int title3=0x7f120000;
        public static final int title_layout=0x7f120003;
    }
    public static final class id_validmob {
        public static final int btn_validate=0x7f200003;
        public static final int edt_custcode=0x7f200001;
        public static final int edt_mobile=0x7f200002;
        public static final int title_layout=0x7f200000;
    }
    public static final class layout {
        
        public static final int activity_aptdelete=0x7f030000;
        
        public static final int activity_aptlist=0x7f030001;
        
        public static final int activity_aptnew=0x7f030002;
        
        public static final int activity_aptupdate=0x7f030003;
        
        public static final int activity_econsult_post_reply=0x7f030004;
        
        public static final int activity_feedback=0x7f030005;
        
        public static final int activity_hinfo=0x7f030006;
        
        public static final int activity_hservices=0x7f030007;
        
        public static final int activity_hspeciality=0x7f030008;
        
        public static final int activity_hspeciality_detail=0x7f030009;
        
        public static final int activity_login=0x7f03000a;
        
        public static final int activity_main=0x7f03000b;
        
        public static final int activity_main_activity_push=0x7f03000c;
        
        public static final int activity_messagelist=0x7f03000d;
        
        public static final int activity_messageview=0x7f03000e;
        
        public static final int activity_newregister=0x7f03000f;
        
        public static final int activity_notification_dialog=0x7f030010;
        
        public static final int activity_postopcare=0x7f030011;
        
        public static final int activity_pwd_recover=0x7f030012;
        
        public static final int activity_qalist=0x7f030013;
        
        public static final int activity_qanew=0x7f030014;
        
        public static final int activity_qnaview=0x7f030015;
        
        public static final int activity_qnaview1=0x7f030016;
        
        public static final int activity_splash=0x7f030017;
        
        public static final int activity_validatemobile=0x7f030018;
        
        public static final int alert_dialog_for_nocredits=0x7f030019;
        
        public static final int alert_dialog_layout=0x7f03001a;
        
        public static final int appointment_me_adapter=0x7f03001b;
        
        public static final int custom_alertdialog_for_editprofile=0x7f03001c;
        
        public static final int custom_spinner_item=0x7f03001d;
        
        public static final int custom_subtitle_with_refresh=0x7f03001e;
        
        public static final int custom_title=0x7f03001f;
        
        public static final int custom_title1=0x7f030020;
        
        public static final int custom_title_1=0x7f030021;
        
        public static final int custom_title_for_appointment=0x7f030022;
        
        public static final int custom_title_for_appointment_update=0x7f030023;
        
        public static final int custom_title_for_hinfo_services=0x7f030024;
        
        public static final int custom_title_for_postop_home=0x7f030025;
        
        public static final int custom_title_for_qa_list=0x7f030026;
        
        public static final int custom_title_with_refresh=0x7f030027;
        
        public static final int custom_title_without_refresh=0x7f030028;
        
        public static final int dialogcheck=0x7f030029;
        
        public static final int edit_profile_activity=0x7f03002a;
        
        public static final int edit_profile_custom_alertdialog=0x7f03002b;
        
        public static final int file_picker_empty_view=0x7f03002c;
        
        public static final int file_picker_list_item=0x7f03002d;
        
        public static final int file_view=0x7f03002e;
        
        public static final int item_aptlist=0x7f03002f;
        
        public static final int item_hinfo=0x7f030030;
        
        public static final int item_hspeciality=0x7f030031;
        
        public static final int item_hspeciality1=0x7f030032;
        
        public static final int item_line=0x7f030033;
        
        public static final int item_messagelist=0x7f030034;
        
        public static final int item_multiple_select=0x7f030035;
        
        public static final int item_qaconv=0x7f030036;
        
        public static final int item_qalist=0x7f030037;
        
        public static final int login_terms_condition_layout=0x7f030038;
        
        public static final int main_item=0x7f030039;
        
        public static final int multiple_select_dialog=0x7f03003a;
        
        public static final int new_register=0x7f03003b;
        
        public static final int postopcare_sub_activity=0x7f03003c;
        
        public static final int postopcareadapter=0x7f03003d;
        
        public static final int postopview=0x7f03003e;
        
        public static final int progress_dialog_layout=0x7f03003f;
        
        public static final int qaview_1=0x7f030040;
        
        public static final int terms_condition_layout=0x7f030041;
        
        public static final int wheel_bg=0x7f030042;
    }
    public static final class menu {
        
        public static final int econsult=0x7f0a0000;
        
        public static final int econsult_post_reply=0x7f0a0001;
        
        public static final int main_activity_push=0x7f0a0002;
        
        public static final int notification_dialog=0x7f0a0003;
        
        public static final int transparent=0x7f0a0004;
    }
    public static final class string {
        public static final int action_settings=0x7f080012;
        public static final int alphabet_validation=0x7f080006;
        public static final int already_registered=0x7f0800d1;
        public static final int api_base=0x7f080009;
        public static final int api_url=0x7f080008;
        public static final int app_code=0x7f08000e;
        public static final int app_icon=0x7f08000a;
        public static final int app_name=0x7f08000d;
        public static final int app_title=0x7f080010;
        public static final int appointment_list=0x7f0800a0;
        public static final int appointment_update=0x7f0800a1;
        public static final int apt_for_no_datasettings=0x7f080005;
        public static final int ask_question=0x7f08006d;
        public static final int attachment_qa=0x7f080072;
        public static final int book_appointment=0x7f08009f;
        public static final int btn_ask=0x7f080084;
        public static final int btn_attachment=0x7f080080;
        public static final int btn_back=0x7f0800b0;
        public static final int btn_book=0x7f0800ad;
        public static final int btn_camera=0x7f080027;
        public static final int btn_cancel=0x7f080085;
        public static final int btn_clear=0x7f080082;
        public static final int btn_gallery=0x7f080029;
        public static final int btn_login=0x7f080021;
        public static final int btn_postreply=0x7f0800af;
        public static final int btn_pwd_recover=0x7f08002a;
        public static final int btn_register=0x7f080025;
        public static final int btn_reply=0x7f080083;
        public static final int btn_sdcard=0x7f080028;
        public static final int btn_submit=0x7f080081;
        public static final int btn_update=0x7f0800ae;
        public static final int btn_validate=0x7f08003e;
        public static final int chars=0x7f080007;
        public static final int city_name=0x7f0800c9;
        public static final int customer_code=0x7f0800c4;
        public static final int dob_Register=0x7f08003b;
        public static final int doctor_qa_spinner=0x7f08006e;
        public static final int e_consult=0x7f080076;
        public static final int edit_profile_datasettings=0x7f080063;
        public static final int edit_profile_dob=0x7f080062;
        public static final int edit_profile_email=0x7f080060;
        public static final int edit_profile_mobile=0x7f080061;
        public static final int edit_profile_name=0x7f08005f;
        public static final int edit_profile_notification=0x7f080064;
        public static final int edit_profile_subtitle=0x7f08005e;
        public static final int email_id=0x7f0800cb;
        public static final int email_validation=0x7f0800cc;
        public static final int empty_apps=0x7f08009e;
        public static final int empty_msgs=0x7f080054;
        public static final int empty_postop_care=0x7f0800c0;
        public static final int empty_qas=0x7f080074;
        public static final int error_config=0x7f0800d0;
        public static final int feature_error_string=0x7f080000;
        public static final int feedback_attachment=0x7f080094;
        public static final int feedback_captured=0x7f080091;
        public static final int feedback_complaint=0x7f080093;
        public static final int feedback_sub_title=0x7f08009a;
        public static final int feedback_title=0x7f080092;
        public static final int gcm_deleted=0x7f0800d7;
        public static final int gcm_error=0x7f0800d5;
        public static final int gcm_message=0x7f0800d4;
        public static final int gcm_recoverable_error=0x7f0800d6;
        public static final int gcm_registered=0x7f0800d2;
        public static final int gcm_unregistered=0x7f0800d3;
        public static final int hello_world=0x7f080013;
        public static final int hint_aptnew_reason=0x7f0800ac;
        public static final int hint_feedback_desc=0x7f080096;
        public static final int hint_feedback_title=0x7f080095;
        public static final int hint_login_mobile=0x7f08001f;
        public static final int hint_login_password=0x7f080020;
        public static final int hint_qanew_desc=0x7f08007f;
        public static final int hint_qanew_title=0x7f08007e;
        public static final int hint_validate_custcode=0x7f08003d;
        public static final int hospital_sub_title=0x7f08009d;
        public static final int info_no_messages=0x7f080038;
        public static final int info_no_qna=0x7f080039;
        public static final int lbl_account_inactive=0x7f08002d;
        public static final int lbl_account_locked=0x7f08002c;
        public static final int lbl_apt_type=0x7f0800a9;
        public static final int lbl_aptbook_error=0x7f0800be;
        public static final int lbl_aptbook_success=0x7f0800bf;
        public static final int lbl_aptdate_invalid=0x7f0800bb;
        public static final int lbl_aptlist_error=0x7f0800b2;
        public static final int lbl_aptlist_error1=0x7f0800b3;
        public static final int lbl_aptlist_title=0x7f0800b1;
        public static final int lbl_aptlocation_error=0x7f0800b5;
        public static final int lbl_aptlocation_invalid=0x7f0800b9;
        public static final int lbl_aptlst_bookapt=0x7f0800b7;
        public static final int lbl_aptnew_title=0x7f0800b4;
        public static final int lbl_aptreason_invalid=0x7f0800bd;
        public static final int lbl_aptspecdoc_error=0x7f0800b6;
        public static final int lbl_aptspecdoc_invalid=0x7f0800ba;
        public static final int lbl_apttime_invalid=0x7f0800bc;
        public static final int lbl_dashupdate_error=0x7f080034;
        public static final int lbl_docavail_error=0x7f0800b8;
        public static final int lbl_doclist_error=0x7f080088;
        public static final int lbl_duplicate_register=0x7f080032;
        public static final int lbl_econsult=0x7f0800ab;
        public static final int lbl_econsultnew_Symptoms=0x7f080077;
        public static final int lbl_email=0x7f080056;
        public static final int lbl_feedback_error=0x7f080098;
        public static final int lbl_feedback_sent=0x7f080097;
        public static final int lbl_for_session_expire=0x7f080002;
        public static final int lbl_hinfo_error=0x7f08009c;
        public static final int lbl_invalid_feedback=0x7f080099;
        public static final int lbl_invalid_login=0x7f08002b;
        public static final int lbl_invalid_mobile=0x7f080031;
        public static final int lbl_invalid_patient=0x7f08003f;
        public static final int lbl_invalid_qaview=0x7f08007c;
        public static final int lbl_invalid_tryagain=0x7f08007d;
        public static final int lbl_logout_error=0x7f080035;
        public static final int lbl_marked_answer=0x7f08008e;
        public static final int lbl_msg_error1=0x7f0800c3;
        public static final int lbl_msglist_error=0x7f080053;
        public static final int lbl_network_error=0x7f08002e;
        public static final int lbl_network_unavailable=0x7f08001b;
        public static final int lbl_newreg_city=0x7f080045;
        public static final int lbl_newreg_dob=0x7f080046;
        public static final int lbl_newreg_email=0x7f080044;
        public static final int lbl_newreg_error_alreadyregistered=0x7f08004e;
        public static final int lbl_newreg_error_citynotvalid=0x7f080051;
        public static final int lbl_newreg_error_patternname_or_phonenumber_empty=0x7f080052;
        public static final int lbl_newreg_error_patternnamenotvalid=0x7f080050;
        public static final int lbl_newreg_error_phonenumbernotvalid=0x7f08004f;
        public static final int lbl_newreg_gender=0x7f080047;
        public static final int lbl_newreg_invalid=0x7f08004a;
        public static final int lbl_newreg_invalid_dob=0x7f08004c;
        public static final int lbl_newreg_invalid_email=0x7f08004b;
        public static final int lbl_newreg_mobile=0x7f080043;
        public static final int lbl_newreg_name=0x7f080048;
        public static final int lbl_newreg_patient=0x7f080042;
        public static final int lbl_newreg_sucessful=0x7f08004d;
        public static final int lbl_newreg_timezone=0x7f080049;
        public static final int lbl_pick_date=0x7f0800a7;
        public static final int lbl_pick_time=0x7f0800a8;
        public static final int lbl_postopcare_error=0x7f0800c2;
        public static final int lbl_profile_error=0x7f080065;
        public static final int lbl_profile_fail=0x7f08005c;
        public static final int lbl_profile_pic_fail=0x7f08005d;
        public static final int lbl_profile_sucessful=0x7f08005b;
        public static final int lbl_profileimage_error=0x7f08005a;
        public static final int lbl_pwdreset_error=0x7f080030;
        public static final int lbl_pwdreset_success=0x7f08002f;
        public static final int lbl_qacreate_error=0x7f08008c;
        public static final int lbl_qacreate_success=0x7f08008d;
        public static final int lbl_qalist_error=0x7f080066;
        public static final int lbl_qalist_error1=0x7f080067;
        public static final int lbl_qanew_comment=0x7f08008b;
        public static final int lbl_qanew_invalid=0x7f080089;
        public static final int lbl_qanew_question_invalid=0x7f08006a;
        public static final int lbl_qanew_reply=0x7f08008a;
        public static final int lbl_qanew_sent=0x7f080090;
        public static final int lbl_qanew_sub_invalid=0x7f080069;
        public static final int lbl_qareply_error=0x7f080086;
        public static final int lbl_qareply_success=0x7f080087;
        public static final int lbl_question_invalid=0x7f08006c;
        public static final int lbl_regular=0x7f0800aa;
        public static final int lbl_reset_pwd=0x7f080033;
        public static final int lbl_select_Terms=0x7f0800a6;
        public static final int lbl_select_datasettings=0x7f0800a3;
        public static final int lbl_select_doctor=0x7f0800a5;
        public static final int lbl_select_location=0x7f0800a2;
        public static final int lbl_select_speciality=0x7f0800a4;
        public static final int lbl_sms=0x7f080055;
        public static final int lbl_speciality_error=0x7f08009b;
        public static final int lbl_title_invalid=0x7f08006b;
        public static final int lbl_validate_invalid=0x7f080040;
        public static final int lbl_validmob_invalid=0x7f080041;
        public static final int log_in=0x7f080016;
        public static final int log_out=0x7f080015;
        public static final int login_subtitle=0x7f08001e;
        public static final int mark_as_agree=0x7f08003a;
        public static final int mark_as_answer=0x7f08008f;
        public static final int menu_delete=0x7f08007a;
        public static final int menu_feedback=0x7f08007b;
        public static final int menu_home=0x7f080057;
        public static final int menu_logoff=0x7f080036;
        public static final int menu_new=0x7f080078;
        public static final int menu_pwd_recover=0x7f080023;
        public static final int menu_register=0x7f080022;
        public static final int menu_reply=0x7f080079;
        public static final int menu_settings=0x7f0800ce;
        public static final int menu_update=0x7f080037;
        public static final int message_details=0x7f080059;
        public static final int message_list=0x7f080058;
        public static final int mobile_number=0x7f0800c5;
        public static final int mobile_number_validation=0x7f0800c6;
        public static final int msg_for_no_datasettings=0x7f080003;
        public static final int new_register=0x7f080011;
        public static final int no_credits_avail=0x7f080073;
        public static final int non_editable=0x7f080001;
        public static final int options_clear=0x7f0800df;
        public static final int options_exit=0x7f0800e0;
        public static final int options_register=0x7f0800dd;
        public static final int options_unregister=0x7f0800de;
        public static final int other_options=0x7f080024;
        public static final int password_sub_title=0x7f08001c;
        public static final int patient_default_name=0x7f08000f;
        public static final int patient_name=0x7f0800c8;
        public static final int patient_name_valid_chars=0x7f0800ca;
        public static final int please_wait=0x7f080014;
        public static final int post_reply=0x7f080026;
        public static final int post_subtitle=0x7f0800c1;
        public static final int profile_img=0x7f08000c;
        public static final int pwd_validation=0x7f0800c7;
        public static final int qa_for_no_datasettings=0x7f080004;
        public static final int qa_list=0x7f080075;
        public static final int qa_status=0x7f080068;
        public static final int question_qa=0x7f080070;
        public static final int refreshing=0x7f080017;
        public static final int register_sub_title=0x7f08003c;
        public static final int server_register_error=0x7f0800db;
        public static final int server_registered=0x7f0800d9;
        public static final int server_registering=0x7f0800d8;
        public static final int server_unregister_error=0x7f0800dc;
        public static final int server_unregistered=0x7f0800da;
        public static final int session_expiration=0x7f080019;
        public static final int shake_refreshing=0x7f08001a;
        public static final int splash_img=0x7f08000b;
        public static final int subject_qa=0x7f08006f;
        public static final int title_activity_econsult=0x7f0800e2;
        public static final int title_activity_econsult_post_reply=0x7f0800e3;
        public static final int title_activity_main=0x7f0800cf;
        public static final int title_activity_main_activity_push=0x7f0800cd;
        public static final int title_activity_notification_dialog=0x7f0800e4;
        public static final int title_activity_transparent=0x7f0800e1;
        public static final int updating_dashboard=0x7f080018;
        public static final int url_qa=0x7f080071;
        public static final int validate_subtitle=0x7f08001d;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int CustomDialogTheme=0x7f090002;
        public static final int SpinnerDropDownItem=0x7f090003;
        public static final int Widget_Spinner=0x7f090004;
        public static final int Widget_Spinner_Small=0x7f090005;
        public static final int MyActionBar=0x7f090006;
    }
}
