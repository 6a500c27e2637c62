/*
 * Stand-in for the maker's logging class, which comes from outside this product
 * and can't be had: writes each message to standard error with its level.
 */
package com.raltetor.svassist.common.util;

public class EcLog {

	public static void error(String message) {
		log("ERROR", message);
	}

	public static void warn(String message) {
		log("WARNING", message);
	}

	public static void exception(String message, Throwable t) {
		log("EXCEPTION", message + ": " + t);
	}

	private static void log(String level, String message) {
		System.err.println(level + ": " + message);
	}
}
