/*
 * Holds a design's root definitions (registers, memories, register files and blocks), which are
 * added by name, listed, looked up by name and removed by object. Registers and memories are
 * renamed by passing the old and new names. The deprecated memory map methods use the same RABlock
 * type as the block methods.
 */
package com.raltetor.regassist.dm;

import java.util.List;

public interface RADefinitionContainer extends RAObject, RAContainer
{
	// Root definitions
	List<RARegister> getRegisters();
	RARegister addRegister(String name);
	void removeRegister(RARegister reg);
	List<RAMemory> getMemories();
	RAMemory addMemory(String name);
	void removeMemory(RAMemory mem);
	RAMemory getMemory(String name);
	void removeRegisterFile(RARegisterFile file);
	RARegisterFile addRegisterFile(String name);
	List<RARegisterFile> getRegisterFiles();

	void renameRegister(String old, String newName);
	void renameMemory(String old, String newName);

	// Look up Root definitions
	RARegister getRegisterDefinition(String name);
	RARegisterFile getRegisterFile(String name);
	
	@Deprecated
	RABlock getMemoryMap(String name);
	@Deprecated
	RABlock addMemoryMap(String name);
	@Deprecated
	List<RABlock> getMemoryMaps();
	@Deprecated
	void removeMemoryMap(RABlock map);
	
	RABlock addBlock(String namme);
	List<RABlock> getBlocks();
	RABlock getBlock(String name);
	void removeBlock(RABlock block);
	
	RAObject getObjectByHierName(String hierName);
}
