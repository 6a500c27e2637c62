/*
 * A memory definition that adds a range string to RAMemoryElement.
 */
package com.raltetor.regassist.dm;

public interface RAMemory extends RAMemoryElement
{
	String getRange();
	void setRange( String range );
}
