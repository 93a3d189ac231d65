package com.zennerel.extensions.ads.mediation;

public final class R {

    private R() {}
}
