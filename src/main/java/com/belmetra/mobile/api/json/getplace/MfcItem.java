package com.belmetra.mobile.api.json.getplace;

/**
 * The "mfc" object of a place or subject; no field of it is read.
 */
public final class MfcItem {
}
