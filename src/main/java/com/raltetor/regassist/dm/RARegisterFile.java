package com.raltetor.regassist.dm;

/**
 * Interface for group RegisterFile
 */
public interface RARegisterFile extends RAInstanceContainer {

}
