/*
 * Open-ended set of register block bus types, built the same way as the language types: one name
 * per value, a shared RAExtensibleEnum registry for defining and looking up values, and equality
 * and hashing based on the converted form of the name.
 */
package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.dm.RARegisterBlockBusType;

/**
* Extensible enum implementation of {@link RARegisterBlockBusType}
* 
*
*/
public class RARegisterBlockBusTypeImpl extends RARegisterBlockBusType {
	
	private String name;

	private RARegisterBlockBusTypeImpl(String name){
		this.name =name;
	}

	/**
	 * Only this anonymous registry calls the private constructor, so every value comes through
	 * defineNewRARegisterBusType.
	 */
	private static final RAExtensibleEnum<RARegisterBlockBusType> TYPES = new RAExtensibleEnum<RARegisterBlockBusType>() {
		@Override
		public RARegisterBlockBusType create(String name) {
			return new RARegisterBlockBusTypeImpl(name);
		}

	};




	public static RARegisterBlockBusType defineNewRARegisterBusType(String objectName){
		return TYPES.defineNewType(objectName);
	}


	public static RARegisterBlockBusType getRARegisterValue(String objectName){
		return TYPES.getValue(objectName);
	}



	@Override
	public String toString() {
		return name;
	}



	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the converted name so that the hash agrees with equals; a null name contributes 0,
		// which gives 31.
		result = prime * result + ((name == null) ? 0 : com.raltetor.regassist.apis2.dm.DMUtil.convertName(name).hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!getClass().equals(obj.getClass()))
			return false;
		RARegisterBlockBusTypeImpl other = (RARegisterBlockBusTypeImpl) obj;
		// Two null names are equal; a non-null name is compared with the other only after both are
		// converted.
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!com.raltetor.regassist.apis2.dm.DMUtil.convertName(name).equals(com.raltetor.regassist.apis2.dm.DMUtil.convertName(other.name)))
			return false;
		return true;
	}

}
