/*
 * Static facade over a single lazily created BaseLogger tagged with the shared log tag; each
 * public method forwards its arguments to the same-named BaseLogger method.
 */
package com.cynovia.project.utils;

import com.garnelin.logger.BaseLogger;
import com.cynovia.project.models.Constants;

public class Logger {

	private static BaseLogger mLogger;
	
	/**
	 * Private so the class is used only through its static methods.
	 */
	private Logger(){}
	
	/**
	 * Builds the BaseLogger on first use, then returns that same instance.
	 */
	private static BaseLogger loadLogger(){
		if ( mLogger == null ) {
			mLogger = new BaseLogger(Constants.LOG_TAG);
		}
		return mLogger;
	}
	
	public static void log(String msg) {
		loadLogger().log(msg);
	}
	
	public static void debug(String msg) {
		loadLogger().debug(msg);
	}
	
	public static void warn(String msg) {
		loadLogger().warn(msg);
	}
	
	public static void error(String msg) {
		loadLogger().error(msg);
	}
	
	public static void error(Exception e) {
		loadLogger().error(e);
	}
	
	public static void error(String msg, Exception e) {
		loadLogger().error(msg, e);
	}
	
	public static void caughtException(Throwable e) {
		loadLogger().caughtException(e);
	}
	
	public static void burialPoint(String msg) {
		loadLogger().burialPoint(msg);
	}
}
