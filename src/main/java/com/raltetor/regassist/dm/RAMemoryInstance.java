/*
 * Marker type for memory instances, adding nothing to RAInstance.
 */
package com.raltetor.regassist.dm;

public interface RAMemoryInstance extends RAInstance
{
}
