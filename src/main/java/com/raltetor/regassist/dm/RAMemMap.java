package com.raltetor.regassist.dm;

/**
 * This interface represents a map of memory mapped instances, register instances, and regfiles
 */
public interface RAMemMap extends RAInstanceContainer, RAMemMapInstanceContainer {
}
