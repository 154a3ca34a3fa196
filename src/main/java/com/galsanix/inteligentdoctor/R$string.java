/*
 * Maps each string resource name to the int id that Android uses to look up that text, with no
 * state or methods. Every member is a compile-time constant, so javac inlines the value at each
 * read, and a renumbered entry reaches only the classes that are recompiled. All ids carry the
 * high bytes 0x7f08. Unlike the layout index, their low 16 bits do not rise with name order, so
 * entries next to each other in this listing are seldom next to each other by id. An id from here
 * is the form that Resources.getString(int) and TextView.setText(int) accept.
 */
package com.galsanix.inteligentdoctor;

/**
 * Holds only ids, and the strings are fetched by id at run time, so a field name here tells
 * nothing certain about the text it selects.
 */
public final class R$string {
	/**
	 * Name order and id order diverge from the first two entries: aboutinfo is 0x7f0800ec, while
	 * aboutme, which follows it alphabetically, is 0x7f0800ea.
	 */
	public static final int aboutinfo = 0x7f0800ec;
	public static final int aboutme = 0x7f0800ea;
	public static final int accountpwdcodeerror = 0x7f080023;
	public static final int action_settings = 0x7f080004;
	public static final int add = 0x7f080025;
	public static final int addcarepeople = 0x7f0800a8;
	public static final int addcarepwd = 0x7f0800e5;
	public static final int addresshome = 0x7f0800c3;
	public static final int advisedoctor = 0x7f080054;
	public static final int agename = 0x7f080063;
	public static final int allservice = 0x7f0800ed;
	public static final int allservicename = 0x7f080012;
	public static final int allsetdesc = 0x7f08011a;
	/**
	 * Its id 0x7f080002 gives entry index 2; only noweixin (index 0) and callphonename (index 1)
	 * sit lower.
	 */
	public static final int app_name = 0x7f080002;
	public static final int baba = 0x7f0800d8;
	public static final int backname = 0x7f0800a6;
	public static final int baosalarm = 0x7f080118;
	public static final int baosalarm1 = 0x7f080119;
	public static final int basecareinfo = 0x7f080086;
	public static final int birthday = 0x7f0800c5;
	public static final int bloodpressure = 0x7f080047;
	public static final int bloodpressuretest = 0x7f080048;
	public static final int bloodsugar = 0x7f080014;
	public static final int callphone = 0x7f08005a;
	public static final int callphonename = 0x7f080001;
	public static final int camarephoto = 0x7f080089;
	public static final int cancle = 0x7f080090;
	public static final int cancleupdate = 0x7f080091;
	public static final int care_register = 0x7f0800a7;
	public static final int carecallphone = 0x7f0800e6;
	public static final int carecallphoness = 0x7f0800e3;
	public static final int careinfo = 0x7f080092;
	public static final int carename = 0x7f0800bd;
	public static final int carepeople = 0x7f0800a9;
	public static final int carepersonselected = 0x7f080043;
	public static final int ccaretoast = 0x7f0800d5;
	public static final int chenggongwanchengwenjuandiaocha = 0x7f0800c7;
	public static final int clickaddyzm = 0x7f08006f;
	public static final int clickcarepeople = 0x7f0800d4;
	/**
	 * codeempty 0x1e, codesame 0x1f and codedifferent 0x20 are consecutive by id, but sorting by
	 * name lists them as codedifferent, codeempty, codesame.
	 */
	public static final int codedifferent = 0x7f080020;
	public static final int codeempty = 0x7f08001e;
	public static final int codesame = 0x7f08001f;
	/**
	 * codetimeout (0x103) closes a block of 20 consecutive indices that opens at netexceple
	 * (0xf0); the names in that block are scattered from c to v in this listing, so finding an
	 * id's neighbours means sorting by value.
	 */
	public static final int codetimeout = 0x7f080103;
	/**
	 * comfirmsure 0x8c, select 0x8d, confirm 0x8e, confirmupdate 0x8f, cancle 0x90 and
	 * cancleupdate 0x91 form one unbroken run of ids, although they are spread across c and s
	 * here.
	 */
	public static final int comfirmsure = 0x7f08008c;
	public static final int complete = 0x7f080053;
	public static final int confirm = 0x7f08008e;
	public static final int confirmpwd = 0x7f080071;
	public static final int confirmupdate = 0x7f08008f;
	public static final int contactrelative = 0x7f08005f;
	public static final int contactway = 0x7f0800c2;
	public static final int controldata = 0x7f080050;
	public static final int currenthealth = 0x7f080096;
	public static final int currentinfo = 0x7f080056;
	public static final int dataset = 0x7f08000d;
	public static final int datashare = 0x7f080011;
	public static final int delete = 0x7f080015;
	public static final int directlogin = 0x7f080073;
	public static final int eatmedecaltip = 0x7f08007b;
	public static final int eatmedecaltipclose = 0x7f08007d;
	public static final int errorcode = 0x7f0800ff;
	public static final int errorparam = 0x7f080100;
	public static final int etest = 0x7f08004a;
	public static final int excepletip = 0x7f080051;
	public static final int experience = 0x7f080074;
	public static final int failgpsinfo = 0x7f0800dc;
	public static final int failpwdorpwd = 0x7f0800fd;
	public static final int fhealth = 0x7f08009c;
	public static final int fhealth1 = 0x7f08009d;
	public static final int findpwd = 0x7f080013;
	public static final int findwealth = 0x7f08004e;
	/**
	 * guanjiedesc1 (0x134) and guanjiedesc2 (0x139) are five apart because the four txt_guanjie
	 * entries, 0x135 to 0x138, are numbered between them.
	 */
	public static final int guanjiedesc1 = 0x7f080134;
	public static final int guanjiedesc2 = 0x7f080139;
	/**
	 * 0x7f08013a gives entry index 314, the highest in this class.
	 */
	public static final int guanjiedesc3 = 0x7f08013a;
	public static final int guanjiestartdesc = 0x7f080133;
	public static final int guestselect = 0x7f080085;
	public static final int hasphoned = 0x7f0800fc;
	public static final int hasregister = 0x7f0800fb;
	public static final int heightname = 0x7f080066;
	public static final int hello_world = 0x7f080003;
	public static final int jcallphone = 0x7f0800e8;
	public static final int jiuyi = 0x7f080052;
	public static final int jiuyijianyi = 0x7f0800e9;
	public static final int kenengyuanying = 0x7f0800e7;
	public static final int keyerror = 0x7f080024;
	public static final int knowme = 0x7f080077;
	public static final int lastmonth = 0x7f080081;
	public static final int localp = 0x7f08007a;
	public static final int localpindesc = 0x7f080110;
	public static final int localpindesc1 = 0x7f080111;
	public static final int locationinfo = 0x7f080055;
	public static final int login = 0x7f08007f;
	public static final int login_ckbpwd = 0x7f080037;
	/**
	 * From sossetdesc at 0x10a to baosalarm1 at 0x119, paired names take two adjacent indices
	 * each: maipindesc takes 0x10e and 0x10f, localpindesc 0x110 and 0x111, and yaotipdesc 0x112
	 * and 0x113.
	 */
	public static final int maipindesc = 0x7f08010e;
	public static final int maipindesc1 = 0x7f08010f;
	public static final int mama = 0x7f0800d9;
	public static final int medicalgui = 0x7f080093;
	public static final int medicalgui_detlcont = 0x7f0800a1;
	public static final int medicalgui_discont = 0x7f0800a0;
	public static final int medicalgui_disease = 0x7f08009f;
	public static final int medicalguitime = 0x7f08009e;
	public static final int monthimage = 0x7f080058;
	public static final int moretipname = 0x7f0800ef;
	public static final int mslogin = 0x7f080016;
	public static final int nainai = 0x7f0800e2;
	public static final int name_hit = 0x7f080062;
	public static final int naozu = 0x7f08006c;
	public static final int netexceple = 0x7f0800f0;
	public static final int nextmonth = 0x7f080082;
	public static final int noaddcarepeoplename = 0x7f08003b;
	public static final int nodata = 0x7f0800f3;
	public static final int none = 0x7f08006b;
	public static final int nonsendmessage = 0x7f080075;
	public static final int notphonecode = 0x7f08011b;
	public static final int nowealthdata = 0x7f080026;
	public static final int noweixin = 0x7f080000;
	public static final int nullnickname = 0x7f08003e;
	public static final int nullphone = 0x7f080101;
	public static final int nullpwdorname = 0x7f0800fe;
	public static final int openservicenum = 0x7f0800aa;
	public static final int operationfail = 0x7f0800f2;
	public static final int operationsuccees = 0x7f0800f9;
	public static final int passwdedit = 0x7f080094;
	public static final int peopleinfo = 0x7f0800e4;
	public static final int phonenumnocount = 0x7f080102;
	public static final int photoimg = 0x7f080088;
	public static final int pingsmoke = 0x7f0800a5;
	public static final int please_bind_care_person = 0x7f0800ee;
	public static final int pleasewrite = 0x7f0800e0;
	public static final int pressisnull = 0x7f080109;
	public static final int pressphone = 0x7f08006d;
	public static final int pressprint = 0x7f0800c4;
	public static final int pressyzm = 0x7f08006e;
	public static final int pulsure = 0x7f080010;
	public static final int pulsurewarn = 0x7f080079;
	public static final int pursulep = 0x7f080078;
	/**
	 * The tianxie and qingshuru ids alternate: tianxieguanzhurennicheng 0x27 is followed by this
	 * entry at 0x28, then by tianxieguanzhurenxingming 0x29 and qingshuruguanzhurenxingming 0x2a.
	 */
	public static final int qingshurruguanzhurennicheng = 0x7f080028;
	public static final int qingshuruchushengriqi = 0x7f080031;
	public static final int qingshurufuwumima = 0x7f08001d;
	public static final int qingshurufuwuzhanghao = 0x7f08001b;
	public static final int qingshuruguanzhurenshoujihao = 0x7f08002c;
	/**
	 * This suffixed name takes 0x2d, right after qingshuruguanzhurenshoujihao at 0x2c, which
	 * follows tianxieguanzhurenshoujihao at 0x2b, so this group has three ids where the nicheng
	 * and xingming groups have two.
	 */
	public static final int qingshuruguanzhurenshoujihao1 = 0x7f08002d;
	public static final int qingshuruguanzhurenxingming = 0x7f08002a;
	public static final int qingshurujiatingdizhi = 0x7f080035;
	public static final int qingshurulianxifangshi = 0x7f080033;
	public static final int qingshurunicheng = 0x7f080019;
	public static final int qingshuruxingming = 0x7f080018;
	public static final int qinnum = 0x7f08000f;
	/**
	 * qinsetdesc (0x10d) is one above qinsetdesc1 (0x10c), the reverse of nearby pairs such as
	 * sossetdesc 0x10a and sossetdesc1 0x10b, so a suffix of 1 does not mean the higher id.
	 */
	public static final int qinsetdesc = 0x7f08010d;
	public static final int qinsetdesc1 = 0x7f08010c;
	public static final int register = 0x7f080072;
	public static final int requestfail = 0x7f0800f1;
	public static final int requestsuccees = 0x7f0800f4;
	public static final int rewrite = 0x7f08003d;
	public static final int save = 0x7f0800d3;
	public static final int savedmessage = 0x7f080083;
	public static final int saveservice = 0x7f0800b6;
	public static final int select = 0x7f08008d;
	public static final int selectname = 0x7f080068;
	public static final int selectrelation = 0x7f080084;
	public static final int selfhelptest = 0x7f080049;
	public static final int servicecodeerror = 0x7f080022;
	public static final int servicecodesetsuccessed = 0x7f080021;
	public static final int servicedescname = 0x7f0800c6;
	public static final int serviceisopened = 0x7f0800f8;
	public static final int servicename = 0x7f08003c;
	public static final int servicenum = 0x7f0800c0;
	public static final int servicenum1 = 0x7f0800c1;
	public static final int servicepwd = 0x7f0800c8;
	public static final int servicepwd1 = 0x7f0800c9;
	public static final int setalldesc = 0x7f08000b;
	public static final int setfree = 0x7f08000c;
	public static final int setpwd = 0x7f080070;
	public static final int setrequestsuccees = 0x7f0800fa;
	public static final int sexname = 0x7f080064;
	public static final int sleepdesc1 = 0x7f08011e;
	public static final int sleepdesc2 = 0x7f080123;
	public static final int sleepdesc3 = 0x7f080126;
	/**
	 * The sleep entries interleave by id: sleepdesc1 0x11e, sleepdesc_textmian 0x11f,
	 * sleepdesc_textmiantime 0x120, textmian1 0x121, textmiantime1 0x122, then sleepdesc2 0x123.
	 * Each textmiantime entry is one above the textmian entry with the same suffix.
	 */
	public static final int sleepdesc_textmian = 0x7f08011f;
	public static final int sleepdesc_textmian1 = 0x7f080121;
	public static final int sleepdesc_textmian2 = 0x7f080124;
	public static final int sleepdesc_textmian3 = 0x7f080127;
	public static final int sleepdesc_textmian4 = 0x7f08012a;
	public static final int sleepdesc_textmian5 = 0x7f08012d;
	public static final int sleepdesc_textmian6 = 0x7f080130;
	public static final int sleepdesc_textmian7 = 0x7f080132;
	public static final int sleepdesc_textmiantime = 0x7f080120;
	public static final int sleepdesc_textmiantime1 = 0x7f080122;
	public static final int sleepdesc_textmiantime2 = 0x7f080125;
	public static final int sleepdesc_textmiantime3 = 0x7f080128;
	public static final int sleepdesc_textmiantime4 = 0x7f08012b;
	public static final int sleepdesc_textmiantime5 = 0x7f08012e;
	public static final int sleepdesc_textmiantime6 = 0x7f080131;
	public static final int sleepheadnan = 0x7f08011d;
	/**
	 * sleepdesc2 (0x123), sleepdesc3 (0x126) and sleepnandescs4, 5 and 6 (0x129, 0x12c, 0x12f) are
	 * spaced three apart, and each is followed by the textmian and textmiantime entries with the
	 * matching suffix.
	 */
	public static final int sleepnandescs4 = 0x7f080129;
	public static final int sleepnandescs5 = 0x7f08012c;
	public static final int sleepnandescs6 = 0x7f08012f;
	/**
	 * sleepstartquestion (0x11c) and sleepheadnan (0x11d) come before sleepdesc1 (0x11e) by id,
	 * although this listing places them after it.
	 */
	public static final int sleepstartquestion = 0x7f08011c;
	public static final int sleepway = 0x7f0800de;
	public static final int smokedesc = 0x7f0800a3;
	public static final int smoketime = 0x7f0800a2;
	public static final int sosnum = 0x7f08000e;
	public static final int sossetdesc = 0x7f08010a;
	public static final int sossetdesc1 = 0x7f08010b;
	public static final int startsmoketime = 0x7f0800a4;
	public static final int successgpsinfo = 0x7f0800db;
	public static final int sugartest = 0x7f08004b;
	public static final int sunimage = 0x7f080057;
	public static final int systemphotot = 0x7f080087;
	public static final int text_drink_history = 0x7f080069;
	public static final int text_smoke_history = 0x7f08006a;
	public static final int text_updatename = 0x7f08008b;
	public static final int thingtip = 0x7f08007c;
	public static final int thingtipclosedesc = 0x7f080116;
	public static final int thingtipclosedesc1 = 0x7f080117;
	public static final int thingtipdesc = 0x7f080114;
	public static final int thingtipdesc1 = 0x7f080115;
	public static final int tianxiefuwumima = 0x7f08001c;
	public static final int tianxiefuwuzhanghao = 0x7f08001a;
	public static final int tianxieguanzhurennicheng = 0x7f080027;
	public static final int tianxieguanzhurenshoujihao = 0x7f08002b;
	public static final int tianxieguanzhurenxingming = 0x7f080029;
	public static final int tianxiexingming = 0x7f080017;
	public static final int tipcancle = 0x7f0800d6;
	public static final int tipcancle1 = 0x7f0800d7;
	public static final int tuiwealth = 0x7f08009b;
	public static final int txt_I_know = 0x7f080040;
	public static final int txt_aijiayanglao = 0x7f08005d;
	public static final int txt_bottom1 = 0x7f080041;
	public static final int txt_bottom2 = 0x7f080042;
	public static final int txt_bottom3 = 0x7f080044;
	public static final int txt_bottom4 = 0x7f080045;
	/**
	 * This entry (0xbb) is numbered inside the txt_minetitle run, after txt_minetitle_nicheng at
	 * 0xba; carename (0xbd) and txt_carename (0xbe) likewise fall between txt_minetitle_xingbie
	 * (0xbc) and txt_minetitle_shoujihaoma (0xbf).
	 */
	public static final int txt_careminetitle_nicheng = 0x7f0800bb;
	public static final int txt_carename = 0x7f0800be;
	public static final int txt_ceshuju = 0x7f08004d;
	public static final int txt_family_history = 0x7f08005e;
	public static final int txt_guanjie = 0x7f0800df;
	public static final int txt_guanjieadver1 = 0x7f080136;
	public static final int txt_guanjieadver2 = 0x7f080138;
	public static final int txt_guanjiedesc1 = 0x7f080135;
	public static final int txt_guanjiedesc2 = 0x7f080137;
	public static final int txt_kanbaogao = 0x7f08005b;
	public static final int txt_logintxt = 0x7f080007;
	public static final int txt_maibo = 0x7f080046;
	/**
	 * The txt_minetitle entries span 0xb7 here to 0xd2 at
	 * txt_minetitle_faxianjibing_yixiazhengzhuang; servicenum 0xc0, servicenum1 0xc1, contactway
	 * 0xc2 and addresshome 0xc3 also fall inside that span.
	 */
	public static final int txt_minetitle = 0x7f0800b7;
	public static final int txt_minetitle_changjianwenti = 0x7f0800cb;
	public static final int txt_minetitle_faxianjibing = 0x7f0800d1;
	public static final int txt_minetitle_faxianjibing_yixiazhengzhuang = 0x7f0800d2;
	public static final int txt_minetitle_gerenxinxi = 0x7f0800b8;
	public static final int txt_minetitle_guanyuwomen = 0x7f0800cc;
	public static final int txt_minetitle_nan = 0x7f0800ce;
	public static final int txt_minetitle_nicheng = 0x7f0800ba;
	public static final int txt_minetitle_nv = 0x7f0800cf;
	public static final int txt_minetitle_shoujihaoma = 0x7f0800bf;
	public static final int txt_minetitle_touxiang = 0x7f0800b9;
	public static final int txt_minetitle_tuichudenglu = 0x7f0800d0;
	public static final int txt_minetitle_weitianxie = 0x7f0800cd;
	public static final int txt_minetitle_xingbie = 0x7f0800bc;
	public static final int txt_minetitle_xiugaimima = 0x7f0800ca;
	public static final int txt_more = 0x7f080076;
	public static final int txt_next = 0x7f08000a;
	public static final int txt_physicalsymptoms = 0x7f080060;
	/**
	 * txt_pre (0x09) is one below txt_next (0x0a), although name order lists txt_next first.
	 */
	public static final int txt_pre = 0x7f080009;
	public static final int txt_shouxiaoxi = 0x7f080059;
	/**
	 * The nine txt_shouxiaoxi_choose entries take 0xab to 0xb3 consecutively in the same order as
	 * they are listed here, so in this run name order and id order agree.
	 */
	public static final int txt_shouxiaoxi_choose1 = 0x7f0800ab;
	public static final int txt_shouxiaoxi_choose1_ = 0x7f0800ac;
	public static final int txt_shouxiaoxi_choose2 = 0x7f0800ad;
	public static final int txt_shouxiaoxi_choose2_ = 0x7f0800ae;
	public static final int txt_shouxiaoxi_choose3 = 0x7f0800af;
	public static final int txt_shouxiaoxi_choose3_ = 0x7f0800b0;
	public static final int txt_shouxiaoxi_choose4 = 0x7f0800b1;
	public static final int txt_shouxiaoxi_choose4_ = 0x7f0800b2;
	public static final int txt_shouxiaoxi_choose4__ = 0x7f0800b3;
	public static final int txt_sleep = 0x7f0800da;
	public static final int txt_test = 0x7f080006;
	public static final int txt_tipdesc = 0x7f080005;
	public static final int txt_tipusername = 0x7f080008;
	public static final int txt_wealthtip = 0x7f0800b4;
	public static final int txt_xuezhishi = 0x7f08005c;
	public static final int txt_yundong = 0x7f08004c;
	public static final int txt_zhuyaofuxingshenghuoshijian = 0x7f080061;
	public static final int txt_zuorizhi = 0x7f08004f;
	public static final int updateappdesc = 0x7f0800dd;
	public static final int updatenickname = 0x7f08003f;
	public static final int urlparamserror = 0x7f0800f6;
	public static final int urlparamserror_medical_guide = 0x7f0800f7;
	public static final int userquestion = 0x7f08008a;
	/**
	 * userquestions_1 to userquestions_5 take 0x104 to 0x108, so userquestions_n is 0x7f080103 +
	 * n; for n = 3 that is 0x7f080106.
	 */
	public static final int userquestions_1 = 0x7f080104;
	public static final int userquestions_2 = 0x7f080105;
	public static final int userquestions_3 = 0x7f080106;
	public static final int userquestions_4 = 0x7f080107;
	public static final int userquestions_5 = 0x7f080108;
	public static final int versionupdate = 0x7f0800f5;
	public static final int wancheng = 0x7f080080;
	public static final int warninfomessage = 0x7f08007e;
	public static final int wealthdealslow = 0x7f080097;
	public static final int wealthdeatlway = 0x7f08009a;
	public static final int wealthhistory = 0x7f080067;
	public static final int wealthpoint = 0x7f080098;
	public static final int wealthpointdesc = 0x7f080099;
	public static final int weightname = 0x7f080065;
	public static final int wuciyonghuming = 0x7f08003a;
	public static final int xiugaichushengriqi = 0x7f080030;
	/**
	 * Six of the seven xiugai entries sit between 0x2e and 0x36, but this one is at 0x95, between
	 * passwdedit (0x94) and currenthealth (0x96).
	 */
	public static final int xiugaifuwumima = 0x7f080095;
	public static final int xiugaifuwuzhanghao = 0x7f080036;
	public static final int xiugaijiatingdizhi = 0x7f080034;
	public static final int xiugailianxifangshi = 0x7f080032;
	public static final int xiugainickname = 0x7f08002f;
	public static final int xiugaixingming = 0x7f08002e;
	public static final int yanserviceopen = 0x7f0800b5;
	public static final int yaotipdesc = 0x7f080112;
	public static final int yaotipdesc1 = 0x7f080113;
	public static final int yeye = 0x7f0800e1;
	public static final int zhaohuimimatixing = 0x7f080039;
	public static final int zidongdenglu = 0x7f080038;
	public static final int zizhucuoshi = 0x7f0800eb;
}
