/*
 * Maps 177 drawable resource names to int IDs in the 0x7f02 block, running from 0x7f020000 to
 * 0x7f0200b0, with each field one above the previous. Names are sorted by character code, so
 * numbered variants of one image sit together and get consecutive IDs. Each value is a
 * compile-time constant that Java copies into the code using it, so any class that refers to these
 * fields must be rebuilt whenever the numbers change.
 */
package com.galsanix.inteligentdoctor;

public final class R$drawable {
        /**
         * This is the first entry, at index 0x00. Because IDs rise by one per field, a field's
         * index equals the count of fields above it; zuorizhi_25 at the end, for example, holds
         * 0xb0, or 176.
         */
        public static final int aijiayanglao_03=0x7f020000;
        public static final int anniu2_03=0x7f020001;
        /**
         * Sorting is by character code, so anniu2_03 precedes anniu_03 because the digit 2 sorts
         * before the underscore.
         */
        public static final int anniu_03=0x7f020002;
        public static final int baba=0x7f020003;
        public static final int baidian_05=0x7f020004;
        public static final int baojing=0x7f020005;
        public static final int beijing_02=0x7f020006;
        public static final int bg_03=0x7f020007;
        public static final int blue_bg_1=0x7f020008;
        public static final int blue_bg_2=0x7f020009;
        public static final int bluecircle_background=0x7f02000a;
        public static final int bnt_fazheng=0x7f02000b;
        public static final int bntleft=0x7f02000c;
        public static final int bntright=0x7f02000d;
        /**
         * bottom1 to bottom4 take 0x0e to 0x11, so bottomN equals 0x7f02000d plus N; for bottom3
         * that gives 0x7f020010.
         */
        public static final int bottom1=0x7f02000e;
        public static final int bottom2=0x7f02000f;
        public static final int bottom3=0x7f020010;
        public static final int bottom4=0x7f020011;
        public static final int button_03=0x7f020012;
        public static final int button_bgreens=0x7f020013;
        public static final int button_blue=0x7f020014;
        public static final int button_blues=0x7f020015;
        public static final int button_cares=0x7f020016;
        public static final int button_fblues=0x7f020017;
        public static final int button_mines=0x7f020018;
        public static final int button_qblue=0x7f020019;
        public static final int button_qgreens=0x7f02001a;
        public static final int button_selectservices=0x7f02001b;
        public static final int button_sets=0x7f02001c;
        public static final int button_setselects=0x7f02001d;
        public static final int button_shares=0x7f02001e;
        public static final int button_sharewhites=0x7f02001f;
        public static final int button_txtblues=0x7f020020;
        public static final int button_txtwhites=0x7f020021;
        /**
         * button_white1 falls between button_white and button_whites because the digit 1 sorts
         * before the letter s.
         */
        public static final int button_white=0x7f020022;
        public static final int button_white1=0x7f020023;
        public static final int button_whites=0x7f020024;
        public static final int callphone_05=0x7f020025;
        public static final int careadd=0x7f020026;
        public static final int careaddbg=0x7f020027;
        public static final int carebg_03=0x7f020028;
        public static final int centerpoint=0x7f020029;
        public static final int ceshuju_22=0x7f02002a;
        /**
         * The three checkbox fields are distinct resources with their own IDs, 0x2b to 0x2d.
         */
        public static final int checkbox_default=0x7f02002b;
        public static final int checkbox_select=0x7f02002c;
        public static final int checkbox_selector=0x7f02002d;
        public static final int chidu_07=0x7f02002e;
        /**
         * chidu_07_ differs from chidu_07 only by the trailing underscore, yet it has its own ID,
         * one higher. The same pattern recurs for height_chi_03_, kuang_03_ and xuanze_03_, so the
         * underscore must be kept when referring to these.
         */
        public static final int chidu_07_=0x7f02002f;
        /**
         * The nine choose_ entries are consecutive from 0x30, so choose_N has index 0x2f plus N;
         * choose_5_qingnian_nan, for example, is 0x2f + 5 = 0x34.
         */
        public static final int choose_1_yeye=0x7f020030;
        public static final int choose_2_nainai=0x7f020031;
        public static final int choose_3_baba=0x7f020032;
        public static final int choose_4_mama=0x7f020033;
        public static final int choose_5_qingnian_nan=0x7f020034;
        public static final int choose_6_qingnian_nv=0x7f020035;
        public static final int choose_7_shaonian_nan=0x7f020036;
        public static final int choose_8_shaonian_nv=0x7f020037;
        public static final int choose_9_youer=0x7f020038;
        public static final int circle_bg=0x7f020039;
        public static final int clickdown=0x7f02003a;
        public static final int control_13=0x7f02003b;
        public static final int danxiangshezhi_button_default_03=0x7f02003c;
        public static final int danxiangshezhi_button_pressed_03=0x7f02003d;
        public static final int del_03=0x7f02003e;
        public static final int dir_choose=0x7f02003f;
        public static final int doctor_button=0x7f020040;
        public static final int downbar=0x7f020041;
        public static final int emai_ico_share_03=0x7f020042;
        public static final int emai_ico_shezhi_03=0x7f020043;
        public static final int emai_tanchukuang_03=0x7f020044;
        public static final int exceple_10=0x7f020045;
        public static final int exit_login=0x7f020046;
        public static final int finddisease_search=0x7f020047;
        public static final int guanggao_03=0x7f020048;
        public static final int guanjietengtong_06=0x7f020049;
        public static final int height_chi_03=0x7f02004a;
        public static final int height_chi_03_=0x7f02004b;
        public static final int height_jiantou_03=0x7f02004c;
        public static final int height_kuang_05=0x7f02004d;
        public static final int hujiao_03=0x7f02004e;
        /**
         * ic_launcher sits at 0x4f in the middle of the list, since its place comes only from the
         * sort order of its name.
         */
        public static final int ic_launcher=0x7f02004f;
        public static final int icon_bg=0x7f020050;
        public static final int jiaguanzhu2_08=0x7f020051;
        public static final int jiantou_03=0x7f020052;
        public static final int jiantou_07=0x7f020053;
        public static final int jiuyi_03=0x7f020054;
        public static final int kanbaogao_33=0x7f020055;
        public static final int knowtip=0x7f020056;
        public static final int kuang_03=0x7f020057;
        public static final int kuang_03_=0x7f020058;
        public static final int kuang_06=0x7f020059;
        /**
         * listview_bg_1 and listview_bg_2 are adjacent at 0x5a and 0x5b, just as blue_bg_1 and
         * blue_bg_2 are at 0x08 and 0x09.
         */
        public static final int listview_bg_1=0x7f02005a;
        public static final int listview_bg_2=0x7f02005b;
        public static final int logo=0x7f02005c;
        public static final int logo_03=0x7f02005d;
        public static final int lvdian_03=0x7f02005e;
        public static final int maibo_07=0x7f02005f;
        public static final int mama=0x7f020060;
        public static final int man_03=0x7f020061;
        /**
         * master_bottom1 to master_bottom3 run from 0x62 to 0x64 and are separate resources from
         * bottom1 to bottom4 above.
         */
        public static final int master_bottom1=0x7f020062;
        public static final int master_bottom2=0x7f020063;
        public static final int master_bottom3=0x7f020064;
        public static final int menu=0x7f020065;
        public static final int moreinfo=0x7f020066;
        /**
         * moveimg1 to moveimg6 are consecutive from 0x67, so moveimgN is 0x66 plus N; moveimg6
         * gives 0x6c, the last of the run.
         */
        public static final int moveimg1=0x7f020067;
        public static final int moveimg2=0x7f020068;
        public static final int moveimg3=0x7f020069;
        public static final int moveimg4=0x7f02006a;
        public static final int moveimg5=0x7f02006b;
        public static final int moveimg6=0x7f02006c;
        public static final int nainai=0x7f02006d;
        public static final int people01=0x7f02006e;
        public static final int pic_dir=0x7f02006f;
        /**
         * picture_unselected precedes pictures_no and pictures_selected because the underscore
         * sorts before the letter s.
         */
        public static final int picture_unselected=0x7f020070;
        public static final int pictures_no=0x7f020071;
        public static final int pictures_selected=0x7f020072;
        public static final int point2_03=0x7f020073;
        public static final int point_03=0x7f020074;
        public static final int popup=0x7f020075;
        public static final int progressbar_drawable=0x7f020076;
        public static final int progressbar_drawable1=0x7f020077;
        public static final int resetpwd=0x7f020078;
        /**
         * round_1 to round_4 occupy 0x79 to 0x7c, one apart, in the same pattern as bottom1 to
         * bottom4.
         */
        public static final int round_1=0x7f020079;
        public static final int round_2=0x7f02007a;
        public static final int round_3=0x7f02007b;
        public static final int round_4=0x7f02007c;
        public static final int sad_09=0x7f02007d;
        public static final int shape_white_bg_1=0x7f02007e;
        public static final int share_box_03=0x7f02007f;
        public static final int share_button_qq_03=0x7f020080;
        public static final int share_button_weixin_03=0x7f020081;
        public static final int shezhi_button_default_03=0x7f020082;
        public static final int shezhi_button_pressed_03=0x7f020083;
        public static final int shiyonglv_03=0x7f020084;
        public static final int shouxiaoxi_37=0x7f020085;
        public static final int shuaxin=0x7f020086;
        public static final int shuimianzhaoai_03=0x7f020087;
        public static final int shuxian=0x7f020088;
        public static final int smile_07=0x7f020089;
        /**
         * sugar1 and sugar2 are adjacent at 0x8a and 0x8b.
         */
        public static final int sugar1=0x7f02008a;
        public static final int sugar2=0x7f02008b;
        public static final int suiji_red_03=0x7f02008c;
        public static final int sure_03=0x7f02008d;
        public static final int tijian=0x7f02008e;
        public static final int tiptoask=0x7f02008f;
        public static final int title_exit=0x7f020090;
        public static final int touxiang_07=0x7f020091;
        public static final int userlist_whites=0x7f020092;
        /**  使用 
         */
        public static final int weifenxiang2_03=0x7f020093;
        public static final int weight_kuang_03=0x7f020094;
        public static final int welcome1=0x7f020095;
        public static final int wheel_bg=0x7f020096;
        public static final int wheel_val=0x7f020097;
        public static final int white_bg_1=0x7f020098;
        /**
         * whitebg at 0x99 and white_bg_1 at 0x98 are distinct resources despite their similar
         * names, and the underscored one comes first.
         */
        public static final int whitebg=0x7f020099;
        /**  不使用 
         */
        public static final int wo2_03=0x7f02009a;
        /**
         * woman, woman_06 and woman_lager run from 0x9b to 0x9d, and the shortest name comes first
         * because it is a prefix of the other two.
         */
        public static final int woman=0x7f02009b;
        public static final int woman_06=0x7f02009c;
        public static final int woman_lager=0x7f02009d;
        public static final int xiangyou_15=0x7f02009e;
        public static final int xiangzuo_12=0x7f02009f;
        public static final int xuanfuwu_06=0x7f0200a0;
        public static final int xuanze_03=0x7f0200a1;
        /**
         * xuanze_03_ at 0xa2 lands between xuanze_03, which it extends, and xuanze_04, since 3
         * sorts before 4.
         */
        public static final int xuanze_03_=0x7f0200a2;
        public static final int xuanze_04=0x7f0200a3;
        public static final int xuanzebutton_03=0x7f0200a4;
        public static final int xuetang_03=0x7f0200a5;
        public static final int xuetang_shape_03=0x7f0200a6;
        public static final int xuetang_shebei_03=0x7f0200a7;
        public static final int xueya_machine_03=0x7f0200a8;
        public static final int xueya_maibo_03=0x7f0200a9;
        public static final int xueya_shape_03=0x7f0200aa;
        public static final int xuezhishi_28=0x7f0200ab;
        public static final int yeye=0x7f0200ac;
        public static final int yundong_11=0x7f0200ad;
        public static final int zhinengyishenglogo_03=0x7f0200ae;
        public static final int zidingyishezhi_input_03=0x7f0200af;
        /**
         * This is the last entry: 0xb0 is 176, so indices 0 through 176 hold the 177 drawables
         * without a gap.
         */
        public static final int zuorizhi_25=0x7f0200b0;
    }
