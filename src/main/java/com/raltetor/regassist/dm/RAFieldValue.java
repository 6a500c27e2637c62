/*
 * An RAObject whose only own member returns a field value as a string.
 */
package com.raltetor.regassist.dm;

public interface RAFieldValue extends RAObject
{
	String getValue();
}
