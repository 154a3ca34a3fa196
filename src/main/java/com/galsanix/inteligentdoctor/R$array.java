/*
 * Gives each array resource name a fixed int ID in the 0x7f09 block, and the 33 fields use every
 * index from 0x00 to 0x20 exactly once. Declaration order does not match ID order, so callers must
 * refer to each value by its field name and never assume that neighbouring fields hold
 * neighbouring IDs.
 */
package com.galsanix.inteligentdoctor;

public final class R$array {
  
        public static final int user_names=0x7f090000;
        /**  各个状态 
         */
        public static final int physicalsymptoms=0x7f090001;
        public static final int drink_status=0x7f090002;
        public static final int smoke_status=0x7f090003;
        public static final int family_history=0x7f090004;
        public static final int people_infos=0x7f090005;
        /**
         * Indices run backwards across these three lines: userquestions is 0x08, services is 0x07
         * and wealthservices is 0x06.
         */
        public static final int userquestions=0x7f090008;
        public static final int services=0x7f090007;
        public static final int wealthservices=0x7f090006;
        /**  test 
         */
        public static final int sexevent=0x7f090009;
        /**
         * sleepstarts sits at 0x16, above the sleepnandescs and sleepdescs1 to sleepdescs6 entries
         * declared after it at 0x0f to 0x15.
         */
        public static final int sleepstarts=0x7f090016;
        public static final int sleepnandescs=0x7f09000f;
        public static final int sleepdescs1=0x7f090010;
        public static final int sleepdescs2=0x7f090011;
        public static final int sleepdescs3=0x7f090012;
        public static final int sleepdescs4=0x7f090013;
        public static final int currentcares=0x7f09000a;
        public static final int currentcares1=0x7f09000b;
        public static final int currentcares2=0x7f09000c;
        public static final int currentcares3=0x7f09000d;
        public static final int diseases=0x7f09000e;
        public static final int sleepdescs5=0x7f090014;
        public static final int sleepdescs6=0x7f090015;
        public static final int sleepdiseasedinfo=0x7f090017;
        /**
         * guanjies through guanjies7 are consecutive, from 0x18 to 0x1f.
         */
        public static final int guanjies=0x7f090018;
        public static final int guanjies1=0x7f090019;
        public static final int guanjies2=0x7f09001a;
        public static final int guanjies3=0x7f09001b;
        public static final int guanjies4=0x7f09001c;
        public static final int guanjies5=0x7f09001d;
        public static final int guanjies6=0x7f09001e;
        public static final int guanjies7=0x7f09001f;
        public static final int suger_type=0x7f090020;
    }
