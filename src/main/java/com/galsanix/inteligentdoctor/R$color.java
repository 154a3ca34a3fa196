/*
 * Maps 70 color resource names to int IDs in the 0x7f05 block, assigned in declaration order from
 * 0x7f050000 to 0x7f050045. Each field is a static final int set from a literal, so Java treats it
 * as a constant and copies its value into every class compiled against it. If the numbers here
 * change and those classes are not rebuilt, they keep the old IDs.
 */
package com.galsanix.inteligentdoctor;

public final class R$color {
        /**
         * This is the first entry, at index 0x00. The low 16 bits of each ID give its position, so
         * a field's index equals the number of fields above it.
         */
        public static final int province_line_border=0x7f050000;
        public static final int bnt_blue=0x7f050001;
        public static final int line_blue=0x7f050002;
        public static final int qbnt_blue=0x7f050003;
        public static final int whitegray=0x7f050004;
        public static final int txt_blue=0x7f050005;
        public static final int qblue=0x7f050006;
        public static final int pulsetopbg=0x7f050007;
        public static final int pulsebottombg=0x7f050008;
        public static final int bloodpresstop=0x7f050009;
        public static final int bloodpressbottom=0x7f05000a;
        public static final int obloodtop=0x7f05000b;
        public static final int passwdedit=0x7f05000c;
        public static final int bolineblue=0x7f05000d;
        public static final int bobgbottom=0x7f05000e;
        public static final int bobgtop=0x7f05000f;
        public static final int navpage=0x7f050010;
        public static final int qgray1=0x7f050011;
        public static final int qgray2=0x7f050012;
        public static final int qred=0x7f050013;
        public static final int titlecolor=0x7f050014;
        public static final int blue=0x7f050015;
        public static final int phone_color_transparent_Bg=0x7f050016;
        public static final int gray=0x7f050017;
        public static final int qgray=0x7f050018;
        public static final int lblue=0x7f050019;
        public static final int lgreen=0x7f05001a;
        public static final int white=0x7f05001b;
        public static final int qewhite=0x7f05001c;
        public static final int qyellow=0x7f05001d;
        public static final int qwhite=0x7f05001e;
        public static final int shenhui=0x7f05001f;
        public static final int qianhui=0x7f050020;
        public static final int line_color=0x7f050021;
        public static final int light_black=0x7f050022;
        public static final int panel_bg=0x7f050023;
        public static final int refresh_txt_color=0x7f050024;
        /**
         * titlecolor at 0x14 and this Title_Text_Color at 0x25 differ only in spelling and case,
         * yet they are separate resources with separate IDs.
         */
        public static final int Title_Text_Color=0x7f050025;
        public static final int Title_Text_Color1=0x7f050026;
        public static final int Adapter_Name_Text_Color=0x7f050027;
        public static final int Adapter_Name_Text_Pressed_Color=0x7f050028;
        public static final int Adapter_Line_Color=0x7f050029;
        public static final int Adapter_line_Colortext=0x7f05002a;
        public static final int lightgrey=0x7f05002b;
        public static final int semitransparent=0x7f05002c;
        public static final int Detail_Name_Text_Color=0x7f05002d;
        public static final int Title_Text_Select_Color=0x7f05002e;
        /**
         * A trailing 1 does not mean a later index. Button_GoBack_Pressed_Color1 is 0x2f while
         * Button_GoBack_Pressed_Color is 0x31, and transparent1 at 0x30 comes before transparent
         * at 0x38.
         */
        public static final int Button_GoBack_Pressed_Color1=0x7f05002f;
        public static final int transparent1=0x7f050030;
        public static final int Button_GoBack_Pressed_Color=0x7f050031;
        /**
         * Item_Bg_Pressed_Color at 0x32 and Item_Bg_Pressed_Color1 at 0x35 are three indices
         * apart, with black and qblack between them.
         */
        public static final int Item_Bg_Pressed_Color=0x7f050032;
        public static final int black=0x7f050033;
        public static final int qblack=0x7f050034;
        public static final int Item_Bg_Pressed_Color1=0x7f050035;
        public static final int Time_Color=0x7f050036;
        public static final int Alarm_Content_Color=0x7f050037;
        public static final int transparent=0x7f050038;
        public static final int Alarm_Low_Power_Color=0x7f050039;
        public static final int Alarm_Move_It_Color=0x7f05003a;
        public static final int Alarm_Vibration_Color=0x7f05003b;
        public static final int Alarm_Take_Down_Color=0x7f05003c;
        public static final int Alarm_Default_Color=0x7f05003d;
        public static final int Menu_BG=0x7f05003e;
        public static final int Adapter_Time_Text_Color=0x7f05003f;
        public static final int Adapter_Minute_Text_Color=0x7f050040;
        public static final int Line_Select_Color=0x7f050041;
        public static final int main_bottomcolor=0x7f050042;
        public static final int main_bottomcolor1=0x7f050043;
        public static final int allcolor=0x7f050044;
        /**
         * This is the last entry: 0x45 is 69, so indices 0 through 69 cover the 70 colors with no
         * gaps.
         */
        public static final int alltxtcolor=0x7f050045;
    }
