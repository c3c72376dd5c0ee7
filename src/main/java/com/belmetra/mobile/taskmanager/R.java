package com.belmetra.mobile.taskmanager;

public final class R {
    private R() {
        // Utility class
    }


}
