/*
 * Holds one public static final int per identifier name, all in the single final class R$id, which
 * has no methods and no other state. The values form one unbroken run of whole numbers with no
 * repeats, so each number maps back to exactly one name here. Every field is a compile-time
 * constant, so Java copies its number into each class that reads it, and a changed value only
 * reaches those classes once they are compiled again. In several places the declaration order
 * differs from the value order; only the pairing of each name with its number matters to readers.
 */
package com.galsanix.inteligentdoctor;

/**
 * Final, so it cannot be subclassed; every member is static, so callers read the constants through
 * the class name and never need an instance.
 */
public final class R$id {
    /**
     * The run starts here at 2131165184 and ends with action_settings at 2131165586, which gives
     * 403 distinct values for the 403 fields; a new entry needs a number outside that run, or it
     * would collide with an existing name.
     */
    public static final int tag_0 = 2131165184;
    public static final int tag_1 = 2131165185;
    public static final int tag_2 = 2131165186;
    public static final int tag_3 = 2131165187;
    public static final int medicalgui_title = 2131165188;
    public static final int medicalgui_content = 2131165189;
    public static final int medical_tv4 = 2131165190;
    public static final int relativeLayout1 = 2131165191;
    public static final int relativeLayout_nickname = 2131165192;
    public static final int txt_nickname = 2131165193;
    public static final int imageView_nickname = 2131165194;
    /**
     * Its trailing underscore makes it a separate constant from imageView3, which is declared
     * further down with the value 2131165232, so mixing up the two spellings silently selects a
     * different number.
     */
    public static final int imageView3_ = 2131165195;
    public static final int relativeLayout_name = 2131165196;
    public static final int text_descname = 2131165197;
    public static final int imageView_name = 2131165198;
    public static final int txt_name = 2131165199;
    public static final int relativeLayout_photo = 2131165200;
    /**
     * Spelled with two underscores, and no single-underscore imageView_photo exists in this class,
     * so a reference written with one underscore fails to compile.
     */
    public static final int imageView__photo = 2131165201;
    public static final int imageView_uploadphoto = 2131165202;
    public static final int relativeLayout5 = 2131165203;
    /**
     * imageView5 and imageView5_ differ only by the trailing underscore and by one in value
     * (2131165204 and 2131165205); the pairs imageView6 and imageView6_ and imageView7 and
     * imageView7_ follow the same pattern.
     */
    public static final int imageView5 = 2131165204;
    public static final int imageView5_ = 2131165205;
    public static final int relativeLayout6 = 2131165206;
    public static final int imageView6 = 2131165207;
    public static final int imageView6_ = 2131165208;
    public static final int relativeLayout8 = 2131165209;
    public static final int bnt_exit = 2131165210;
    public static final int relativeLayout2_1 = 2131165211;
    public static final int textView_xueya = 2131165212;
    public static final int textView_maibo = 2131165213;
    public static final int textView1 = 2131165214;
    public static final int textView_jinqijianceqingkuang = 2131165215;
    public static final int blue_line = 2131165216;
    /**
     * Declared ahead of relativeLayout_maibo even though its value is one higher (2131165218
     * against 2131165217); reordering these lines changes nothing, but swapping their values would
     * change what each name refers to.
     */
    public static final int relativeLayout_bottom = 2131165218;
    public static final int relativeLayout_maibo = 2131165217;
    public static final int main_fragment = 2131165219;
    public static final int testList = 2131165220;
    public static final int relayout_title1 = 2131165221;
    public static final int textView_title_exit1 = 2131165222;
    public static final int textView_zhongbiao1 = 2131165223;
    public static final int textView_zhongbiao2 = 2131165224;
    public static final int allTestList = 2131165225;
    public static final int imageView1 = 2131165226;
    public static final int relativeLayout2 = 2131165227;
    public static final int relativeLayout2_care = 2131165228;
    public static final int imageView2 = 2131165229;
    public static final int textView2 = 2131165230;
    public static final int relativeLayout3 = 2131165231;
    public static final int imageView3 = 2131165232;
    public static final int textView3 = 2131165233;
    public static final int relativeLayout4 = 2131165234;
    public static final int relativeLayout4_me = 2131165235;
    public static final int imageView4 = 2131165236;
    public static final int textView4 = 2131165237;
    public static final int relativeLayout_set = 2131165238;
    public static final int button_set = 2131165239;
    public static final int textView_set = 2131165240;
    public static final int relativeLayout_share = 2131165241;
    public static final int button_share = 2131165242;
    public static final int textView_share = 2131165243;
    public static final int relative_callphone = 2131165244;
    public static final int linear_call = 2131165245;
    /**
     * bnt_callphone holds 2131165247 and the following txt_phone holds 2131165246, so within this
     * pair the value order runs opposite to the declaration order.
     */
    public static final int bnt_callphone = 2131165247;
    public static final int txt_phone = 2131165246;
    public static final int bnt_addcare = 2131165248;
    public static final int bnt_openservice = 2131165249;
    public static final int linelypasswd01 = 2131165250;
    public static final int passwdedit_tv1 = 2131165251;
    public static final int passwdedit_did = 2131165252;
    public static final int linelypasswd02 = 2131165253;
    public static final int passwdedit_tv2 = 2131165254;
    public static final int linelypasswd03 = 2131165255;
    public static final int passwdedit_tv3 = 2131165256;
    public static final int medicalgui_btn = 2131165257;
    public static final int bnt_next = 2131165258;
    public static final int scroll_textview = 2131165259;
    public static final int textView_weizhixinxi = 2131165260;
    public static final int textView_yundong = 2131165261;
    public static final int relayout_title = 2131165262;
    public static final int textView_title_exit = 2131165263;
    public static final int tiitleimg = 2131165264;
    public static final int textView_zhongbiao = 2131165265;
    public static final int textView_title = 2131165266;
    public static final int img_right = 2131165267;
    public static final int img_right1 = 2131165268;
    /**
     * Distinct from listview, which is declared later with 2131165397; Java names are
     * case-sensitive, so listView and listview are two unrelated constants whose values differ by
     * 128.
     */
    public static final int listView = 2131165269;
    public static final int detailbill_scrollview01 = 2131165270;
    public static final int passwdedit_et1 = 2131165271;
    public static final int passwdedit_et2 = 2131165272;
    public static final int passwdedit_et3 = 2131165273;
    public static final int passwdedit_bt = 2131165274;
    public static final int edit_nickname = 2131165275;
    public static final int textView_desc = 2131165276;
    public static final int textView_advisertitle = 2131165277;
    public static final int textView_advisertxt = 2131165278;
    public static final int relative_title1 = 2131165279;
    /**
     * text_celiangmaibo (2131165281) comes before bnt_dingwei (2131165280), and bnt_celiangmaibo
     * resumes the ascending run at 2131165282.
     */
    public static final int text_celiangmaibo = 2131165281;
    public static final int bnt_dingwei = 2131165280;
    public static final int bnt_celiangmaibo = 2131165282;
    public static final int bmapView = 2131165283;
    public static final int relative_center = 2131165284;
    public static final int testTxt = 2131165285;
    public static final int main_list = 2131165286;
    public static final int list_content = 2131165287;
    public static final int quxian = 2131165288;
    public static final int lineView = 2131165289;
    public static final int linear001 = 2131165290;
    public static final int textView_example = 2131165291;
    public static final int medical_titletv = 2131165292;
    public static final int linear002 = 2131165293;
    public static final int medical_tv1 = 2131165294;
    public static final int medical_tv2 = 2131165295;
    public static final int medical_line = 2131165296;
    public static final int linear003 = 2131165297;
    public static final int medical_tv3 = 2131165298;
    public static final int textView_monthimage = 2131165299;
    public static final int textView_dayimage = 2131165300;
    public static final int possomter_dayimage = 2131165301;
    public static final int id_gridView = 2131165302;
    public static final int id_bottom_ly = 2131165303;
    public static final int id_choose_dir = 2131165304;
    public static final int id_total_count = 2131165305;
    public static final int linelypasswd04 = 2131165306;
    public static final int passwdedit_tv4 = 2131165307;
    public static final int passwdedit_et4 = 2131165308;
    public static final int button_allset = 2131165309;
    public static final int button_freeset = 2131165310;
    public static final int linear_allsetdesc = 2131165311;
    public static final int linelypasswd05 = 2131165312;
    public static final int bnt_set = 2131165313;
    public static final int linear_freesetdesc = 2131165314;
    public static final int textview_sos = 2131165315;
    public static final int textview_qin = 2131165316;
    public static final int textview_mai = 2131165317;
    public static final int textview_maipin = 2131165318;
    public static final int textview_maitip = 2131165319;
    public static final int textview_orderpin = 2131165320;
    public static final int textview_yaotip = 2131165321;
    public static final int textview_thingtip = 2131165322;
    public static final int textview_yaotipclose = 2131165323;
    public static final int textview_baoan = 2131165324;
    public static final int textview_age = 2131165325;
    public static final int linelypasswd05_1 = 2131165326;
    public static final int edittext_et1 = 2131165327;
    public static final int textview_tipdesc = 2131165328;
    public static final int textview_tipdesc1 = 2131165329;
    public static final int medicalgui_btn1 = 2131165330;
    public static final int bnt_set1 = 2131165331;
    public static final int text_title = 2131165332;
    public static final int text_content = 2131165333;
    public static final int content = 2131165334;
    public static final int textView_xuetang = 2131165335;
    public static final int imageView_upload = 2131165336;
    public static final int fragment_title = 2131165337;
    public static final int relative_iconright = 2131165338;
    public static final int textView_right = 2131165339;
    public static final int scroll_view = 2131165340;
    public static final int medical_titletv1 = 2131165341;
    public static final int medical_titletvlow = 2131165342;
    public static final int medical_titletv2 = 2131165343;
    public static final int medical_listview = 2131165344;
    public static final int linear005 = 2131165345;
    public static final int medical_titletv3 = 2131165346;
    public static final int medical_listview1 = 2131165347;
    public static final int linear004 = 2131165348;
    public static final int medical_titletv4 = 2131165349;
    public static final int medical_titletvlow1 = 2131165350;
    public static final int fragmentre = 2131165351;
    public static final int relative_title = 2131165352;
    public static final int relayout_quxian = 2131165353;
    public static final int lieanr_puserdesc = 2131165354;
    public static final int textview_range = 2131165355;
    public static final int linearLayout_showdata = 2131165356;
    public static final int txt_descpurse = 2131165357;
    public static final int txt_descpursetime = 2131165358;
    public static final int txt_puserdesc = 2131165359;
    public static final int relative_line1 = 2131165360;
    public static final int linear_listview = 2131165361;
    public static final int title = 2131165362;
    public static final int username = 2131165363;
    public static final int tipname = 2131165364;
    public static final int tipflag = 2131165365;
    public static final int careimage = 2131165366;
    public static final int icon = 2131165367;
    public static final int nickname = 2131165368;
    public static final int age = 2131165369;
    public static final int menu = 2131165370;
    public static final int textView_delete = 2131165371;
    public static final int relative1 = 2131165372;
    public static final int textView_txt = 2131165373;
    /**
     * Another swapped pair: txt_logo03 is 2131165375 and the following txt_nicknamedesc is
     * 2131165374.
     */
    public static final int txt_logo03 = 2131165375;
    public static final int txt_nicknamedesc = 2131165374;
    public static final int relative_age = 2131165376;
    public static final int text_age = 2131165377;
    public static final int wheelview_year = 2131165378;
    public static final int wheelview_month = 2131165379;
    public static final int wheelview_day = 2131165380;
    public static final int img_usertip1 = 2131165381;
    public static final int bnt_pre = 2131165382;
    public static final int txt_basenickname = 2131165383;
    public static final int imageView4_ = 2131165384;
    public static final int txt_carephone = 2131165385;
    public static final int bnt_addpwd = 2131165386;
    public static final int scroll_layout = 2131165387;
    public static final int relative_edit = 2131165388;
    public static final int text_editphone = 2131165389;
    public static final int relative_yzm = 2131165390;
    public static final int edit_yzm = 2131165391;
    public static final int liearn_fragment = 2131165392;
    public static final int relative_down = 2131165393;
    public static final int img_down = 2131165394;
    public static final int txt_selectname = 2131165395;
    public static final int liearn_listfragment = 2131165396;
    public static final int listview = 2131165397;
    public static final int gridView_content = 2131165398;
    public static final int button_IKnow = 2131165399;
    public static final int textView_2 = 2131165400;
    /**
     * textView_1 holds 2131165402, which is higher than textView_2 (2131165400) and also higher
     * than bnt_yzm (2131165401) on the next line, so the numeric suffix in these names does not
     * follow the order of their values.
     */
    public static final int textView_1 = 2131165402;
    public static final int bnt_yzm = 2131165401;
    public static final int height_relative = 2131165403;
    public static final int relative_height = 2131165404;
    public static final int HeightChartView = 2131165405;
    /**
     * baidu_mapview (2131165407) is declared before height (2131165406); the run picks up again at
     * img_logo03 with 2131165408.
     */
    public static final int baidu_mapview = 2131165407;
    public static final int height = 2131165406;
    public static final int img_logo03 = 2131165408;
    public static final int img_doctor = 2131165409;
    public static final int txt_tipdesc = 2131165410;
    public static final int txt_tipline = 2131165411;
    public static final int edit_account = 2131165412;
    public static final int edit_pwd = 2131165413;
    public static final int cbkRemember = 2131165414;
    public static final int cbk_zddl = 2131165415;
    public static final int login = 2131165416;
    public static final int forget = 2131165417;
    public static final int experience = 2131165418;
    public static final int register = 2131165419;
    public static final int marquee_image_test = 2131165420;
    public static final int imageView_zuo = 2131165421;
    public static final int imageView_you = 2131165422;
    public static final int textView_name = 2131165423;
    public static final int textView_shuxian = 2131165424;
    /**
     * Its trailing underscore separates it from textView_maibo (2131165213); the same holds for
     * textView_yundong_ against textView_yundong (2131165261).
     */
    public static final int textView_maibo_ = 2131165425;
    /**
     * textView_maibo_time is 2131165427 and textView_maibo_fanwei is 2131165428, while 2131165426
     * belongs to imageView_xiaolian two lines below, so this group fills 425 to 428 out of
     * declaration order.
     */
    public static final int textView_maibo_time = 2131165427;
    public static final int textView_maibo_fanwei = 2131165428;
    public static final int imageView_xiaolian = 2131165426;
    public static final int textView_yundong_ = 2131165429;
    public static final int imageView_kulian = 2131165430;
    public static final int textView_yundong_time = 2131165431;
    public static final int textView_yundong_fanwei = 2131165432;
    /**
     * imageView_disrease (2131165434) precedes relativeLayout_disrease (2131165433); both keep the
     * spelling "disrease" exactly as written, and any reference must match it to compile.
     */
    public static final int imageView_disrease = 2131165434;
    public static final int relativeLayout_disrease = 2131165433;
    public static final int txttip = 2131165435;
    public static final int relativeLayout_more = 2131165436;
    public static final int relativeLayout_img = 2131165437;
    public static final int relative_image = 2131165439;
    public static final int imageView_img = 2131165440;
    /**
     * text_imgdesc takes 2131165438, which fills the gap left between relativeLayout_img
     * (2131165437) and relative_image (2131165439) even though it is declared after imageView_img
     * (2131165440).
     */
    public static final int text_imgdesc = 2131165438;
    public static final int text_nickname = 2131165441;
    public static final int relativeLayout_sex = 2131165442;
    public static final int imageView_sex = 2131165443;
    public static final int textview_sex = 2131165444;
    public static final int relativeLayout_phone = 2131165445;
    public static final int tv_service_phone = 2131165446;
    public static final int relativeLayout_pwd = 2131165447;
    public static final int imageView_pwd = 2131165448;
    /**
     * Differs only in letter case from textview_pwd, which holds 2131165539; the two are separate
     * constants, so the capitalisation written at a call site decides which number is used.
     */
    public static final int textView_pwd = 2131165449;
    public static final int relativeLayout_question = 2131165450;
    public static final int imageView7 = 2131165451;
    public static final int imageView7_ = 2131165452;
    public static final int relativeLayout_aboutme = 2131165453;
    /**
     * textview_aboutme (2131165455) is declared before imageView_aboutme (2131165454); as with the
     * other swapped pairs, only the name-to-value pairing matters to callers.
     */
    public static final int textview_aboutme = 2131165455;
    public static final int imageView_aboutme = 2131165454;
    public static final int edit_name = 2131165456;
    public static final int img_usertip = 2131165457;
    /**
     * Begins with an uppercase T, and this class declares no lowercase txt_editphone, so only this
     * exact capitalisation compiles; text_editphone is an unrelated constant with 2131165389.
     */
    public static final int Txt_editphone = 2131165458;
    public static final int edit_confirmpwd = 2131165459;
    public static final int bnt_register = 2131165460;
    public static final int currentlogin = 2131165461;
    public static final int relative_sex = 2131165462;
    public static final int img_man = 2131165463;
    public static final int imageView_choose_man = 2131165464;
    public static final int img_woman = 2131165465;
    public static final int imageView_choose_woman = 2131165466;
    public static final int linear_smokedesc1 = 2131165467;
    public static final int txt_startsmoketime = 2131165468;
    public static final int edit_startsmoketime = 2131165469;
    public static final int txt_smokedesc = 2131165470;
    public static final int edit_smoketime = 2131165471;
    public static final int linear_smokedesc = 2131165472;
    public static final int txt_smoketime = 2131165473;
    public static final int edit_smoketime1 = 2131165474;
    public static final int edit_smoketime2 = 2131165475;
    public static final int txt_tiplogin = 2131165476;
    /**
     * checkbox1 through checkbox12 take ascending values, interleaved with relative_age1 through
     * relative_age5, so that each relative_age entry sits just after the two checkboxes before it;
     * checkBox, declared further down with an uppercase B and no number, is a separate constant.
     */
    public static final int checkbox1 = 2131165477;
    public static final int checkbox2 = 2131165478;
    public static final int relative_age1 = 2131165479;
    public static final int checkbox3 = 2131165480;
    public static final int checkbox4 = 2131165481;
    public static final int relative_age2 = 2131165482;
    public static final int checkbox5 = 2131165483;
    public static final int checkbox6 = 2131165484;
    public static final int relative_age3 = 2131165485;
    public static final int checkbox7 = 2131165486;
    public static final int checkbox8 = 2131165487;
    public static final int relative_age4 = 2131165488;
    public static final int checkbox9 = 2131165489;
    public static final int checkbox10 = 2131165490;
    public static final int relative_age5 = 2131165491;
    public static final int checkbox11 = 2131165492;
    public static final int checkbox12 = 2131165493;
    public static final int weight_chi = 2131165494;
    public static final int weight = 2131165495;
    public static final int checkBox = 2131165496;
    public static final int id_item_image = 2131165497;
    public static final int id_item_select = 2131165498;
    public static final int title1 = 2131165499;
    public static final int imageView = 2131165500;
    public static final int id_list_dir = 2131165501;
    public static final int id_dir_item_image = 2131165502;
    public static final int id_dir_item_name = 2131165503;
    public static final int id_dir_item_count = 2131165504;
    public static final int learn_listitem = 2131165505;
    public static final int text_year = 2131165506;
    public static final int text_month = 2131165507;
    public static final int text_day = 2131165508;
    public static final int marquee_image_layout = 2131165509;
    public static final int marquee_image_viewpager = 2131165510;
    public static final int marquee_image_bottomviewgroup = 2131165511;
    public static final int img1 = 2131165512;
    public static final int img2 = 2131165513;
    public static final int img3 = 2131165514;
    public static final int img4 = 2131165515;
    public static final int img5 = 2131165516;
    public static final int textView_date = 2131165517;
    /**
     * Starts with an uppercase P; the lowercase possomter_dayimage declared earlier is an
     * unrelated constant with a different spelling.
     */
    public static final int Passometer1 = 2131165518;
    public static final int roaddesc = 2131165519;
    public static final int quxian1 = 2131165520;
    public static final int roadtime = 2131165521;
    public static final int linear_title = 2131165522;
    public static final int textview_lastmonth = 2131165523;
    public static final int roadtimedesc = 2131165524;
    public static final int textview_nextmonth = 2131165525;
    public static final int textview_time = 2131165526;
    public static final int textview_road = 2131165527;
    public static final int imageView3_nickname = 2131165528;
    public static final int relativeLayout_birthday = 2131165529;
    public static final int imageView_birthday = 2131165530;
    public static final int textview__birthday = 2131165531;
    public static final int relativeLayout_contact = 2131165532;
    public static final int imageView_contact = 2131165533;
    public static final int textview_contact = 2131165534;
    public static final int relativeLayout_address = 2131165535;
    public static final int textview_address_title = 2131165536;
    public static final int imageView_address = 2131165537;
    public static final int textview_address = 2131165538;
    /**
     * Its value of 2131165539 keeps it apart from textView_pwd (2131165449); the two names differ
     * only in the case of one letter.
     */
    public static final int textview_pwd = 2131165539;
    public static final int txt_introductdesc = 2131165540;
    public static final int txt_introduct = 2131165541;
    public static final int youhui_tip = 2131165542;
    public static final int suger_type = 2131165543;
    public static final int suger_value = 2131165544;
    public static final int year = 2131165545;
    public static final int month = 2131165546;
    public static final int day = 2131165547;
    public static final int hour = 2131165548;
    public static final int min = 2131165549;
    public static final int linear_adddesc = 2131165550;
    public static final int call_confirmbutton = 2131165551;
    public static final int call_canclebutton = 2131165552;
    public static final int txt_desctip = 2131165553;
    public static final int canclebutton = 2131165554;
    public static final int confirmbutton = 2131165555;
    public static final int txt_selectrelation = 2131165556;
    public static final int txt_guestselect = 2131165557;
    public static final int txt_guestselect1 = 2131165558;
    public static final int txt_cancle = 2131165559;
    public static final int knowbutton = 2131165560;
    public static final int txt_line = 2131165561;
    public static final int linear_confirmbutton = 2131165562;
    public static final int txt_line1 = 2131165563;
    public static final int txt_desctip1 = 2131165564;
    public static final int txt_desctip2 = 2131165565;
    public static final int txt_man = 2131165566;
    public static final int txt_woman = 2131165567;
    /**
     * A plain textView with no suffix, distinct from textView1, textView2, textView3, textView4
     * and the many textView_ names; each of these maps to its own value.
     */
    public static final int textView = 2131165568;
    public static final int linearLayout1 = 2131165569;
    public static final int share_knowbutton = 2131165570;
    public static final int txt_updatedesc = 2131165571;
    public static final int image_qq = 2131165572;
    public static final int image_weixin = 2131165573;
    public static final int loading = 2131165574;
    public static final int text_celiangmaibo1 = 2131165575;
    public static final int text_celiangmaibo2 = 2131165576;
    public static final int text_celiangmaibodesc = 2131165577;
    public static final int text_celiangmaibodesc1 = 2131165578;
    public static final int text_celiangmaibodesc2 = 2131165579;
    public static final int text_celiangmaibodesc21 = 2131165580;
    public static final int text_celiangmaibodesc3 = 2131165581;
    public static final int text_celiangmaibodesc31 = 2131165582;
    public static final int txt_line2 = 2131165583;
    public static final int txt_line8 = 2131165584;
    /**
     * txt_line6 (2131165585) is declared after txt_line8 (2131165584); the numbers inside these
     * names do not follow the order of their values.
     */
    public static final int txt_line6 = 2131165585;
    /**
     * Highest value in the class, 2131165586, and the last declaration; the run from 2131165184 up
     * to this value has no gaps.
     */
    public static final int action_settings = 2131165586;
}
