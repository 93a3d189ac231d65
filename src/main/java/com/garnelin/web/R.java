package com.garnelin.web;

public final class R {
    private R() {}
}
