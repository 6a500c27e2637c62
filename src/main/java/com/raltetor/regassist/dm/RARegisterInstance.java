/*
 * A subtype of RAInstance that declares no members of its own.
 */
package com.raltetor.regassist.dm;

public interface RARegisterInstance extends RAInstance {

}
