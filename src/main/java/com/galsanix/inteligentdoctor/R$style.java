/*
 * Maps four style resource names to int ids that share the 0x7f0a high bytes.
 */
package com.galsanix.inteligentdoctor;

/**
 * 
 * 资源文件索引类。
 * 
 */
public final class R$style
{
    public static final int AppBaseTheme = 0x7f0a0003;
    
    public static final int MyCheckBox = 0x7f0a0000;
    
    public static final int customProgressBar = 0x7f0a0001;
    
    public static final int dialog = 0x7f0a0002;
}
