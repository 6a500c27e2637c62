/*
 * Root of the design model. It holds definitions through its container superclass and sends every
 * memory-mapped instance call to a separate container that it creates. It also keeps an ordered
 * list of base paths for resolving relative paths, a list of include files and an optional
 * explicit top block. The project returns itself as its own project and passes no parent to the
 * superclass. clearAll empties all of this, including the location entry in the resolution list,
 * so resolvePath called afterwards reaches only its fallback.
 */
package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.apis2.dm.RAContainerII;
import com.raltetor.regassist.dm.IDesignVisitor;
import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAMemMapInstanceContainer;
import com.raltetor.regassist.dm.RAMemory;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RARegister;
import com.raltetor.regassist.dm.RARegisterFile;
import com.raltetor.regassist.util.PathUtility;
import com.raltetor.regassist.util.StringUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Basic implementation of the {@link RAProject} interface.
 * 
 * 
 */
public class RAProjectImpl extends RADefinitionContainerImpl implements RAProject, RAContainerII {

	/**
	 * The project file/location.
	 */
	private final String			location;
	/**
	 * Container for memory mapped instances.
	 */
	private final RAMemMapInstanceContainer			memMapContainer;
	/**
	 * The path resolution list.
	 */
	private final List<String>		pathResolution	= new ArrayList<String>();

	/**
	 * The list of registered include files.
	 */
	private final List<String>		includeFiles	= new ArrayList<String>();

	/**
	 * Explicit choice of top block; while it is null, getTopBlock may infer one.
	 */
	private RABlock topBlock;
	
	private boolean autoInstance = false;
	
	/**
	 * Constructs an instance of this RAProjectImpl.
	 * 
	 * @param projectName
	 *            The name of the project.
	 * @param location
	 *            The file/disk location of the project.
	 */
	public RAProjectImpl(String projectName, String location) {
		super(null);
		this.location = location;
        // The location is the first search entry; later calls with firstPriority true are placed
        // ahead of it.
        addToPathResolution(this.location,false);
		setName(projectName);

		// Created after the name is set; the container receives this project and no parent.
		memMapContainer = new RAMemMapInstanceContainerImpl(null,this);
		
	}

	@Override
	public String getLocation() {
		return location;
	}

	@Override
	public RAProject getProject() {
		return this;
	}

	@Override
	public RAInstance addMemMapInstance(String name, String target) {
		return memMapContainer.addMemMapInstance(name, target);
	}

	@Override
	public List<RAInstance> getMemMapInstances() {
		return memMapContainer.getMemMapInstances();
	}

	@Override
	public void removeMemMapInstance(RAInstance memMapInstance) {
		memMapContainer.removeMemMapInstance(memMapInstance);
	}

	@Override
	public void addToPathResolution(String path,boolean firstPriority) {
		if(firstPriority) {
			// Inserting at index 0 means the most recent first-priority entry is tried before all
			// others.
			pathResolution.add(0,path);
		}
		else
			pathResolution.add(path);
	}

	@Override
	public String resolvePath(String path) {
		// Entries are tried in order, and the first hardened path that is absolute and exists on
		// disk is returned; for example, with entries A then B and the file present only under B,
		// the B result is returned.
		for(String str : pathResolution) {
			
			String tmp = PathUtility.hardenPath(path,str);
		
			if(tmp != null && new File(tmp).isAbsolute() && new File(tmp).exists())
				return tmp;
		}
		// When no entry yields an existing file, the path hardened without a base is returned, or
		// the input unchanged if that result is null.
		String hardened = PathUtility.hardenPath(path,null);
		return hardened != null ? hardened : path;
	}

	@Override
	public RAObject.RAObjectType getType() {
		return RAObject.RAObjectType.PROJECT;
	}

	@Override
	public RAInstance getMemMapInstanceByName(String name) {
		return memMapContainer.getMemMapInstanceByName(name);
	}

	@Override
	public void addIncludeFile(String fileName) {
		// Null or whitespace-only names are ignored; other names are stored trimmed, and
		// duplicates are kept.
		if (StringUtility.isValidNonWhiteString(fileName))
			includeFiles.add(fileName.trim());
	}

	@Override
	public List<String> getIncludeFiles() {
		// Returns the live list, so changes made by callers act directly on the project.
		return includeFiles;
	}
	
	@Override
	public void removeIncludeFile(String includeFile) {
		// Removes only the first equal entry; stored names are trimmed, so an argument with
		// surrounding spaces does not match.
		includeFiles.remove(includeFile);		
	}

	@Override
	public void clearAll() {
		super.clearAll();
		((RAContainerII) memMapContainer).clearAll();
		pathResolution.clear();
		includeFiles.clear();
		this.topBlock = null;
	}

	@Override
	public RABlock getTopBlock() {
		// With no explicit top block and exactly one block, that block is returned without being
		// stored; with zero or several blocks the result stays null until setTopBlock is called.
		if(topBlock == null && this.getBlocks().size() == 1){
			return this.getBlocks().get(0) ;
		}
		else
		return topBlock;
	}
	
	@Override
	public void setTopBlock(RABlock block) {
		this.topBlock = block;
	}
	
	@Override
	public void accept(IDesignVisitor visitor) {
		
		// The project is visited first, then its blocks, register files, registers and memories,
		// in that order.
		visitor.visitObject(this);
		
		for (RABlock block : this.getBlocks()) {
			block.accept(visitor);
		}
		
		for (RARegisterFile block : this.getRegisterFiles()) {
			block.accept(visitor);
		}

		for (RARegister reg : this.getRegisters()) {
			reg.accept(visitor);
		}
		
		for (RAMemory mem : this.getMemories()) {
			mem.accept(visitor);
		}		
	}
	
	@Override
	public boolean getAutoInstance() {
		return autoInstance;
	}

	@Override
	public void setAutoInstance(boolean autoInstance) {
		this.autoInstance = autoInstance;
	}
}
