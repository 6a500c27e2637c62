/*
 * Describes a custom data attribute: id, display name, type, allowed values and applicable object
 * types.
 */
package com.raltetor.regassist.dm;

public interface RACustomDataDefinition {
	public RAObject.RAObjectType[] getApplicableTypes();
	public RACustomDataFactory.RACustomDataType getDataType();
	public String getId();
	public String getDisplayName();

	public String[] getSupportedValues();
}
