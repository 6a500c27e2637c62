/*
 * An RAObject carrying a string value that can be read and replaced.
 */
package com.raltetor.regassist.dm;

public interface RAParameter extends RAObject {
	String getValue();
	void setValue(String value);
}
