/*
 * Declares a subtype of RAInstance that adds no members of its own.
 */
package com.raltetor.regassist.dm;

public interface RARegisterFileInstance extends RAInstance {
}
