package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA SDK's id supplier (com.bun.miitmdid).
 */
public interface IdSupplier {

    boolean isSupported();

    String getOAID();

    String getAAID();

    String getVAID();
}
