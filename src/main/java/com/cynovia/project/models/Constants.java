/*
 * Shared constant values: a version string, the logging tag and a signing salt.
 */
package com.cynovia.project.models;

public class Constants {
	
	public static final String VERSION = "2.4.2";
	
	public static final String LOG_TAG = "ShellGame";
	
	// Signing salt
	public static final String sign_key = "YOUR_SIGN_KEY";

}
