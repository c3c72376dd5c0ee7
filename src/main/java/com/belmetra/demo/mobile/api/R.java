package com.belmetra.demo.mobile.api;

public final class R {
  private R() {
  }
}
