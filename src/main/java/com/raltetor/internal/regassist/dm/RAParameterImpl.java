package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.apis2.dm.RAObjectImpl;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAParameter;
import com.raltetor.regassist.dm.RAProject;

/**
 * This class defines a {@link RAParameter} object
 *
 */

public class RAParameterImpl extends RAObjectImpl implements RAParameter, Comparable<RAParameter> {

	private String value;

	/**
     * Constructor for  {@link RAParameter} object
     * @param name The name of the parameter
     * @param value The value of the parameter
     * @param description The description of the parameter
     * @param project The parent project
     */
	public RAParameterImpl(String name, String value, String description, RAProject project) {
		super(project);
		setName(name);
		setValue(value);
		setDescription(description);
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public RAObject.RAObjectType getType() {
		return RAObject.RAObjectType.NONE;
	}

	@Override
	public int compareTo(RAParameter object) {
		return this.getName().compareTo(object.getName());
	}
}
