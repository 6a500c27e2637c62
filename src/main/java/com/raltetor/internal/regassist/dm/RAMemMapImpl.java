/*
 * Models a memory map that is itself an instance container and also holds memory-map instances.
 * Every memory-map instance operation is forwarded to one RAMemMapInstanceContainerImpl built with
 * this map as its container. getAllInstances merges the two kinds.
 */
package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAMemMap;
import com.raltetor.regassist.dm.RAMemMapInstanceContainer;
import com.raltetor.regassist.dm.RAProject;

import java.util.List;

class RAMemMapImpl extends RAInstanceContainerImpl implements RAMemMap {
	
	/**
	 * Each memory-map instance added through this object gets this map as its owning container.
	 */
	private final RAMemMapInstanceContainer memMapContainer = new RAMemMapInstanceContainerImpl(this, getProject());

	public RAMemMapImpl(RAProject project) {
		super(project);
	}
	
	@Override
	public RAObjectType getType() {
		return RAObjectType.MEM_MAP;
	}

	@Override
	public RAInstance addMemMapInstance(String memMapInstDefName, String memMapInstName) {
		return memMapContainer.addMemMapInstance(memMapInstDefName, memMapInstName);
	}

	@Override
	public List<RAInstance> getMemMapInstances() {
		return memMapContainer.getMemMapInstances();
	}

	@Override
	public void removeMemMapInstance(RAInstance memMapInst) {
		memMapContainer.removeMemMapInstance(memMapInst);
	}

	@Override
	public RAInstance getMemMapInstanceByName(String name) {
		return memMapContainer.getMemMapInstanceByName(name);
	}
	
	@Override
	public List<RAInstance> getAllInstances() {
		List<RAInstance> instList = super.getAllInstances();
		// Memory-map instances are appended after the ordinary instances in the list the
		// superclass returns.
		instList.addAll(getMemMapInstances());
		return instList;
	}
}
