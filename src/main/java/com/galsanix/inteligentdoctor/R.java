package com.galsanix.inteligentdoctor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
}
