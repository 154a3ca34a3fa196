/*
 * Holds the integer IDs of four animation resources, numbered 0x7f040000 through 0x7f040003 in
 * declaration order.
 */
package com.galsanix.inteligentdoctor;

public final class R$anim {
        public static final int push_left_in=0x7f040000;
        public static final int push_left_out=0x7f040001;
        public static final int push_right_in=0x7f040002;
        public static final int push_right_out=0x7f040003;
    }
