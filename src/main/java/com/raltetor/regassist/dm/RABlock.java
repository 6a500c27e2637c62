/*
 * Defines the block of the data model. Besides the instances it inherits, it owns sub-block
 * instances, address maps and interface signals, each of which can be added and removed again.
 * Like the other instances, sub-blocks are added by definition name and instance name.
 */
package com.raltetor.regassist.dm;

import com.raltetor.regassist.apis2.dm.RABlockII;

import java.util.List;

/**
 * A top- or sub-block: register, memory and register file instances, sub-blocks,
 * address maps and interface signals.
 */
public interface RABlock extends RABlockII, RAMemMapInstanceContainer {
	RAInstance addSubBlock(String definition, String instanceName);
	RAInstance getSubBlock(String name);
	List<RAInstance> getSubBlocks();
	void removeSubBlock(RAInstance subBlock);

	RAMap addMap(String name);
	void removeMap(RAMap map);

	RABlockInterfaceSignal addInterfaceSignal(String name);
	RABlockInterfaceSignal addInterfaceSignal(String name, RABlockInterfaceSignal.Direction direction, String type);
	RABlockInterfaceSignal getInterfaceSignal(String name);
	List<RABlockInterfaceSignal> getInterfaceSignals();
	void removeInterfaceSignal(RABlockInterfaceSignal interfaceSignal);

	void setCoverage(COVERAGE coverage);
	String getBackdoorPath();
	void setBackdoorPath(String path);
	String getReplicationOffset();
	void setReplicationOffset(String offset);
	/**
	 * InstanceTest expects the widest register among the block's instances and those of its
	 * sub-blocks, with external registers left out.
	 */
	int getMaxDataWidth();
	void clearAll();

	/** Coverage models of a block. */
	public enum COVERAGE {
		UVM_NO_COVERAGE
	}
}
