/*
 * Memory definition in the design model: an address block that adds a range string and an integer
 * width, reports its type as MEMORY, and passes itself to a visitor.
 */
package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.dm.IDesignVisitor;
import com.raltetor.regassist.dm.RAMemory;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;

/**
 * This class defines a RAMemoryImpl object implementing a RAMemory
 * object type
 * 
 * 
 */
public class RAMemoryImpl extends RAAddressBlockImpl implements RAMemory {

	/**
	 * Held as plain text with no parsing or checks; it stays null until setRange is called.
	 */
	private String range;
	private int width;

	/**
	 * Constructs an instance of RAMemoryImpl
	 */
	public RAMemoryImpl(RAProject project) {
		super(project);
	}

	@Override
	public RAObject.RAObjectType getType() {
		return RAObject.RAObjectType.MEMORY;
	}

	@Override
	public String getRange() {
		return range;
	}

	@Override
	public void setRange(String range) {
		this.range = range;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public void accept(IDesignVisitor visitor) {
		// Resolves to the visit overload for this object's static type, so visitors handle it as a
		// memory rather than as a generic object.
		visitor.visit(this);
	}
}
