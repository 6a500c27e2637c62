/*
 * Converts stored path strings, which may hold markers and variable references, to absolute
 * filesystem paths and back. hardenPath strips markers, expands references from the environment or
 * else RAHome, then anchors a relative result to a base directory; softenPath goes the other way
 * through RAHome. getHardPath expands only the first reference, from the environment alone, and
 * canonicalizes it.
 */
package com.raltetor.regassist.util;

import com.raltetor.svassist.common.util.EcLog;

import java.io.File;
import java.io.IOException;

public abstract class PathUtility {

	private static final String strings[] = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
	};
	public static String hardenPath(String cutPath, String asideFrom) {
		String value = cutPath;
		value = removeMarkers(value);
		value = expandVariables(value);
		
		if (StringUtility.isValidNonWhiteString(value)) {
			if( !(new File(value)).isAbsolute() ) {
				// A relative path is anchored to asideFrom when that is usable, else to the
				// working directory; for example "data/x" with "/proj" gives "/proj/data/x".
				value = (StringUtility.isValidNonWhiteString(asideFrom) ?
						new File(asideFrom, value) : new File(value)).getAbsolutePath();
			}
		}
		return value;
	}

	public static String softenPath(String expandedPath) {
		return RAHome.softenPath(expandedPath).replaceAll(strings[0], "");
	}

	private static String removeMarkers(String oldString) {
		StringBuilder newString = new StringBuilder(oldString);
		while (true) {
			if (newString.indexOf( "" ) < 0) {
				break;
			}
			newString.deleteCharAt(newString.indexOf( "" ));
		}
		return newString.toString();
	}

	private static String expandVariables(String oldString) {
		String newString = oldString;
		// The search restarts from the front after each substitution because replacing a reference
		// shifts the string's positions.
		for( int start = newString.indexOf(strings[1]); start > -1; start = newString.indexOf(strings[1]) ) {
			int end = newString.indexOf( "" );
			if (end > start) {
				// The name begins two characters after the start of the opening reference marker.
				String variableName = newString.substring( start + 2, end );
				String value = "";
				if (StringUtility.isValidNonWhiteString( variableName )) {
					// The environment takes precedence; RAHome is consulted only when that lookup
					// gives nothing usable.
					value = System.getenv(variableName);
					if (!StringUtility.isValidNonWhiteString(value)) {
						value = RAHome.resolveVariable(variableName);
					}
					if (StringUtility.isValidNonWhiteString(value)) {
						// Every occurrence of the same reference is replaced at once, so it is
						// looked up only one time.
						newString = newString.replace( strings[1] + variableName + "", value );
						continue;
					}
					EcLog.error( strings[4] + oldString + strings[7] + variableName + strings[5] );
					// A name with no value aborts the whole expansion; null is the failure result
					// here and in the branches below.
					return null;
				}
				EcLog.error( strings[4] + oldString + strings[6] + start );
				return null;
			} else {
				EcLog.error( strings[4] + oldString + strings[3] + start );
				return null;
			}
		}
		return newString;
	}
	
	public static String getAbsolutePath( String path, String aside ) {
		String result = path;
		if (!(new File(path)).isAbsolute()) {
			result = new File(aside, path).getAbsolutePath();
		}
		return result;
	}

	public static String getHardPath( String path ) {
		String result = path;
		String check = path;
		if (check.indexOf( strings[1] ) >= 0 && check.indexOf( "" ) >= 1) {
			String envVar = check.substring( check.indexOf( strings[1] ) + 2, check.indexOf( "" ) ).trim();
			if (StringUtility.isValidNonWhiteString( envVar )) {
				String envVal = System.getenv(envVar);
				// An unset variable leaves the whole path unexpanded, and unlike expandVariables
				// there is no RAHome fallback.
				if (envVal == null) {
					return result;
				}
				result = check.replace( strings[1] + envVar + "", envVal);
				try {
					File file = new File(result);
					result = file.getCanonicalPath();
				} catch (IOException e) {
					// On failure the expanded but uncanonicalized path is still returned.
					EcLog.exception(strings[2] + path + "", e);
				}
			}
		}
		return result;
	}

	/**
	 * Prepares a masked string constant for decoding.
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x3e;
		}
		return chars;
	}

	/**
	 * Decodes a masked string constant.
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 35;
					break;
				case 1:
					key = 20;
					break;
				case 2:
					key = 96;
					break;
				case 3:
					key = 117;
					break;
				default:
					key = 62;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded constants share one instance.
		return new String(chars).intern();
	}
}
