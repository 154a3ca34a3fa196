/*
 * Maps the single menu resource name to its int id.
 */
package com.galsanix.inteligentdoctor;

/**
 * 
 * 资源文件索引类。
 * 
 */
public final class R$menu
{
    public static final int main = 0x7f0b0000;
}
