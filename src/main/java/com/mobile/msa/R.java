package com.mobile.msa;

public final class R {
  private R() {
  }
}
