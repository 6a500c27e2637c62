/*
 * Holds named instances of register, memory and register file definitions inside a definition
 * object. Each kind has the same four operations: list, add by instance name plus the name of the
 * definition it refers to, remove by object, and look up by name.
 */
package com.raltetor.regassist.dm;

import java.util.List;

public interface RAInstanceContainer extends RADefinitionObject, RAContainer
{
	List<RARegisterInstance> getRegisterInstances();
	RARegisterInstance addRegisterInstance( String name, String definitionName );
	void removeRegisterInstance( RARegisterInstance instance);
	RARegisterInstance getRegisterInstanceByName( String name );
	
	List<RAMemoryInstance> getMemoryInstances();
	RAMemoryInstance addMemoryInstance( String name, String definitionName );
	void removeMemoryInstance( RAMemoryInstance instance);
	RAMemoryInstance getMemoryInstanceByName( String name );
	
	List<RARegisterFileInstance> getRegisterFileInstances();
	RARegisterFileInstance addRegisterFileInstance( String name, String definitionName );
	void removeRegisterFileInstance( RARegisterFileInstance instance);
	RARegisterFileInstance getRegisterFileInstanceByName( String name );
	
	/**
	 * Unlike the per-kind methods above, these two return the RAInstance supertype.
	 */
	List<RAInstance> getAllInstances();
	RAInstance getInstance( String name );
}
