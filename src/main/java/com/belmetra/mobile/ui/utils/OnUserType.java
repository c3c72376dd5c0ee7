package com.belmetra.mobile.ui.utils;

/**
 * Called by PfrfEditText each time its text changes.
 */
public interface OnUserType {

    void userType();
}
