/*
 * Contract for one identifier provider: a support check, four ID getters and init.
 */
package com.garnelin.mobile.interfaces;

public interface IImplInterfaces {

    boolean isSupport();

    String getAaId();

    String getOaId();

    String getVaId();

    String getUdId();

    void init();
}
