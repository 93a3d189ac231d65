package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA SDK's result listener (com.bun.miitmdid): called once the ids are read.
 */
public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
