package com.galsanix.inteligentdoctor;

/**
 * Declares no attribute IDs, so it exposes nothing to look up.
 */
public final class R$attr {
    }
