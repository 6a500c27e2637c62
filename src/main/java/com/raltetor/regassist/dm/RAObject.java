/*
 * Gives each object of the data model a name, a description, its project, a kind from
 * RAObjectType, keyed custom and transient data, and visitor support through accept.
 */
package com.raltetor.regassist.dm;

/**
 * Base of every object of the data model.
 */
public interface RAObject {
	String getName();
	void setName(String name);
	String getDescription();
	void setDescription(String description);
	RAProject getProject();
	RAObjectType getType();

	Object getCustomData(String key);
	/**
	 * RACustomDataFactoryImplTest expects the converted value back, or null when the key isn't
	 * defined for this object's kind or when the value is refused.
	 */
	Object setCustomData(String key, Object value);
	Object removeCustomData(String key);
	Object getTransientData(String key);
	void setTransientData(String key, Object value);

	void accept(IDesignVisitor visitor);
	void clear();

	/** The kinds of objects of the data model. */
	public enum RAObjectType {
		PROJECT, REGISTER_BLOCK, BLOCK_INSTANCE, REGISTER_MAP, REGISTER, REGISTER_INSTANCE,
		REGISTER_FILE, REGISTER_FILE_INSTANCE, MEMORY, MEMORY_INSTANCE, MEM_MAP, MEM_MAP_INSTANCE,
		FIELD, FIELD_VALUE, INTERFACE_SIGNAL, NONE;

		public String getName() {
			return name();
		}
	}
}
