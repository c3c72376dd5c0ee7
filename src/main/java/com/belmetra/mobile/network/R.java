package com.belmetra.mobile.network;

public final class R {

    private R() {
    }

}
