/*
 * Single-method callback whose action() takes no arguments and returns nothing.
 */
package com.cynovia.base.interfaces;

/**
 * 摇一摇触发
 */
public interface ISensorListener {

    void action();
}
