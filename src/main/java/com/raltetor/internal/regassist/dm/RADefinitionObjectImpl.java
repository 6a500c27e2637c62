package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.apis2.dm.RAObjectImpl;
import com.raltetor.regassist.dm.RADefinitionObject;
import com.raltetor.regassist.dm.RAProject;

/**
 * Abstract definition object implementation class which has feature to store
 * the constraints of an object.
 */
public abstract class RADefinitionObjectImpl extends RAObjectImpl
		implements RADefinitionObject {

	// ----- Instance Members ---------------------------------------------------

	/**
	 * Constraints of the object
	 */
	private String constraints;

	// ----- Constructor Methods ------------------------------------------------

	/**
	 * Constructor
	 * 
	 * @param project Project object
	 */
	public RADefinitionObjectImpl(final RAProject project) {
		super(project);
	}

	// ----- Interface Methods --------------------------------------------------

	/**
	 * Returns the constraints of the instance
	 */
	@Override
	public String getConstraints() {
		return constraints;
	}

	@Override
	public void setConstraints(final String constraints) {
		this.constraints = constraints;
	}

	private static String[] table;
	static {
		if (getTable() != null) {
			setTable(new String[5]);
		}
	}
	
	/**
	 * Sets the shared string table
	 * 
	 * @param table Array of strings
	 */
	public static void setTable(String[] table) {
		RADefinitionObjectImpl.table = table;
	}

	/**
	 * Returns the shared string table
	 * 
	 * @return Array of strings
	 */
	public static String[] getTable() {
		return table;
	}
}
