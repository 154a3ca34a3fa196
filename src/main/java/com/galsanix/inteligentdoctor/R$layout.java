/*
 * Maps each layout resource name to the int id that Android uses to find that layout, with no
 * state and no methods. Every member is a public static final int set to a constant, so javac
 * copies the number into each class that reads it, and a class compiled against other numbers
 * keeps them until it is rebuilt. All ids here share the high bytes 0x7f03 and differ only in the
 * low 16 bits, which count up from 0x0000. An int taken from here is the form that calls such as
 * setContentView(int) and LayoutInflater.inflate(int, ViewGroup) accept.
 */
package com.galsanix.inteligentdoctor;

/**
 * Declared final, so no subclass can add or shadow entries; it has no instance fields or methods,
 * so its fields are read through the class name.
 */
public final class R$layout {
	/**
	 * Ids follow the packed Android form 0xPPTTEEEE: PP is 0x7f, TT is 0x03 for every entry in
	 * this class, and EEEE is the entry index, so this first entry has index 0.
	 */
	public static final int activity_aboutme = 0x7f030000;
	public static final int activity_addcarepeopleinfo = 0x7f030001;
	public static final int activity_bloodpress = 0x7f030002;
	public static final int activity_bottom = 0x7f030003;
	public static final int activity_bottom1 = 0x7f030004;
	public static final int activity_callphone = 0x7f030005;
	public static final int activity_carepeopleinfoselect = 0x7f030006;
	public static final int activity_confirmservice = 0x7f030007;
	public static final int activity_databottom = 0x7f030008;
	public static final int activity_datacenterdesc = 0x7f030009;
	public static final int activity_datacenterdesc1 = 0x7f03000a;
	public static final int activity_datamastertop = 0x7f03000b;
	public static final int activity_descquestion = 0x7f03000c;
	public static final int activity_descuserquestion = 0x7f03000d;
	/**
	 * Ids rise by one in the order of names compared character by character: editpasswd (0x0e)
	 * sorts before edittext (0x0f) because 'p' is below 't'.
	 */
	public static final int activity_editpasswd = 0x7f03000e;
	public static final int activity_edittext = 0x7f03000f;
	public static final int activity_finddisease = 0x7f030010;
	public static final int activity_finddisease1 = 0x7f030011;
	public static final int activity_finddisease2 = 0x7f030012;
	public static final int activity_gps = 0x7f030013;
	public static final int activity_healthremind = 0x7f030014;
	public static final int activity_healthremind1 = 0x7f030015;
	public static final int activity_linetest = 0x7f030016;
	public static final int activity_masterdata = 0x7f030017;
	public static final int activity_medicalgui = 0x7f030018;
	public static final int activity_passometerdesc = 0x7f030019;
	public static final int activity_passometerdesc1 = 0x7f03001a;
	public static final int activity_peopleinfo = 0x7f03001b;
	public static final int activity_photo = 0x7f03001c;
	public static final int activity_pressbloodpressure = 0x7f03001d;
	public static final int activity_presssugar = 0x7f03001e;
	public static final int activity_pressureset = 0x7f03001f;
	public static final int activity_questiondisplay = 0x7f030020;
	public static final int activity_questionnaire = 0x7f030021;
	public static final int activity_selfhelp = 0x7f030022;
	public static final int activity_service = 0x7f030023;
	/**
	 * The underscore has character code 0x5F and 'i' has 0x69, so service_listview_item takes 0x24
	 * and serviceinfo follows it at 0x25.
	 */
	public static final int activity_service_listview_item = 0x7f030024;
	public static final int activity_serviceinfo = 0x7f030025;
	public static final int activity_sugar = 0x7f030026;
	public static final int activity_systemphoto = 0x7f030027;
	public static final int activity_title = 0x7f030028;
	public static final int activity_updatenickname = 0x7f030029;
	public static final int activity_updatephone = 0x7f03002a;
	public static final int activity_userquestion = 0x7f03002b;
	public static final int activity_wealtdealway = 0x7f03002c;
	public static final int activity_wealthmain = 0x7f03002d;
	public static final int bloodpressure = 0x7f03002e;
	public static final int bloodpressurepulse = 0x7f03002f;
	public static final int care_centerfragment = 0x7f030030;
	public static final int care_list = 0x7f030031;
	public static final int careuser_listview_item = 0x7f030032;
	/**
	 * Digits sort below the underscore, so finddisease1_listview_item (0x33) comes one before
	 * finddisease_listview_item (0x34).
	 */
	public static final int finddisease1_listview_item = 0x7f030033;
	public static final int finddisease_listview_item = 0x7f030034;
	public static final int finddisease_listview_item_head = 0x7f030035;
	/**
	 * The fragment_ entries run without gaps from 0x36 here to fragment_xuanze_grid_item at 0x54,
	 * which is 31 ids.
	 */
	public static final int fragment_addcarepeople = 0x7f030036;
	public static final int fragment_age = 0x7f030037;
	public static final int fragment_age_listview_item = 0x7f030038;
	public static final int fragment_age_listview_item1 = 0x7f030039;
	public static final int fragment_basecarepeople = 0x7f03003a;
	public static final int fragment_care = 0x7f03003b;
	public static final int fragment_chongzhi = 0x7f03003c;
	public static final int fragment_drink = 0x7f03003d;
	public static final int fragment_family = 0x7f03003e;
	public static final int fragment_final = 0x7f03003f;
	public static final int fragment_forgetpwd = 0x7f030040;
	public static final int fragment_height = 0x7f030041;
	public static final int fragment_height1 = 0x7f030042;
	public static final int fragment_location = 0x7f030043;
	public static final int fragment_login = 0x7f030044;
	public static final int fragment_main = 0x7f030045;
	public static final int fragment_mine = 0x7f030046;
	public static final int fragment_my = 0x7f030047;
	public static final int fragment_name = 0x7f030048;
	public static final int fragment_physym = 0x7f030049;
	public static final int fragment_register = 0x7f03004a;
	public static final int fragment_relative = 0x7f03004b;
	public static final int fragment_sex = 0x7f03004c;
	public static final int fragment_sexevent = 0x7f03004d;
	public static final int fragment_smoke = 0x7f03004e;
	public static final int fragment_smoke_listview_item = 0x7f03004f;
	public static final int fragment_test = 0x7f030050;
	public static final int fragment_wealthhistory = 0x7f030051;
	public static final int fragment_weight = 0x7f030052;
	public static final int fragment_weight1 = 0x7f030053;
	public static final int fragment_xuanze_grid_item = 0x7f030054;
	public static final int grid_item = 0x7f030055;
	public static final int healthremind_listview_item = 0x7f030056;
	public static final int healthremind_listview_item1 = 0x7f030057;
	public static final int image = 0x7f030058;
	public static final int list_dir = 0x7f030059;
	public static final int list_dir_item = 0x7f03005a;
	public static final int list_item_layout = 0x7f03005b;
	public static final int local_list = 0x7f03005c;
	public static final int marquee_image = 0x7f03005d;
	public static final int passometer = 0x7f03005e;
	public static final int passometer1 = 0x7f03005f;
	public static final int peopleinfo_activity = 0x7f030060;
	public static final int peopleinfo_listview_item = 0x7f030061;
	/**
	 * 'u' sorts below 'w', so the three popupwindow_ entries (0x62 to 0x64) come before the
	 * popwindow_ entries, which run from 0x65 to 0x72.
	 */
	public static final int popupwindow_sugertype = 0x7f030062;
	public static final int popupwindow_sugervalue = 0x7f030063;
	public static final int popupwindow_timepicker = 0x7f030064;
	public static final int popwindow_call = 0x7f030065;
	public static final int popwindow_cancle = 0x7f030066;
	public static final int popwindow_image = 0x7f030067;
	public static final int popwindow_know = 0x7f030068;
	public static final int popwindow_nickname = 0x7f030069;
	public static final int popwindow_servicetoask = 0x7f03006a;
	public static final int popwindow_servicetoask1 = 0x7f03006b;
	public static final int popwindow_servicetxt = 0x7f03006c;
	public static final int popwindow_sexevent = 0x7f03006d;
	public static final int popwindow_sextxt = 0x7f03006e;
	public static final int popwindow_share = 0x7f03006f;
	public static final int popwindow_time = 0x7f030070;
	public static final int popwindow_update = 0x7f030071;
	public static final int popwindow_weishare = 0x7f030072;
	public static final int progress_dialog = 0x7f030073;
	public static final int pulse = 0x7f030074;
	public static final int spiner_item_layout = 0x7f030075;
	public static final int spiner_window_layout = 0x7f030076;
	public static final int sugar = 0x7f030077;
	public static final int wealthdealway_listview_item = 0x7f030078;
	/**
	 * The last id, 0x7f030079, has entry index 0x79 = 121, so the 122 names from activity_aboutme
	 * onward fill indices 0 through 121.
	 */
	public static final int wealthdealway_listview_item1 = 0x7f030079;
}
