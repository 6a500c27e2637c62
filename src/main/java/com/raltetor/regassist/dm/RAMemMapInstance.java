package com.raltetor.regassist.dm;

/**
 * This interface represents a specific instance of a map within a memory map
 * and provides its base address.
 */
@Deprecated
public interface RAMemMapInstance extends RAInstance {
	void setBaseAddress( String baseAddress);
	String getBaseAddress();
}
