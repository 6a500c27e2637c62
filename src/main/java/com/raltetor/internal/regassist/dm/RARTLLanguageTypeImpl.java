/*
 * Open-ended set of RTL language types. Each value carries only a name, and values are defined and
 * looked up through a shared RAExtensibleEnum registry whose create callback builds instances.
 * Equality and hashing pass the name through DMUtil.convertName, so two names that convert to the
 * same form count as the same type.
 */
package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.dm.RARTLLanguageType;

/**
* Extensible enum implementation of {@link RARTLLanguageType}
* 
*
*/
public class RARTLLanguageTypeImpl extends RARTLLanguageType {
	
	private String name;

	private RARTLLanguageTypeImpl(String name){
		this.name =name;
	}

	/**
	 * The registry calls create when a new name is defined; because the constructor is private,
	 * this is the only way instances are made.
	 */
	private static final RAExtensibleEnum<RARTLLanguageType> TYPES = new RAExtensibleEnum<RARTLLanguageType>() {
		@Override
		public RARTLLanguageType create(String name) {
			return new RARTLLanguageTypeImpl(name);
		}

	};




	public static RARTLLanguageType defineNewRaRtllLanguageType(String objectName){
		return TYPES.defineNewType(objectName);
	}


	public static RARTLLanguageType getRARTLLanguageValue(String objectName){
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
		// Hashes the converted name rather than the raw one, which keeps hashing consistent with
		// equals.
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
		RARTLLanguageTypeImpl other = (RARTLLanguageTypeImpl) obj;
		// A null name equals only another null name; a non-null name is compared after both sides
		// are converted.
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!com.raltetor.regassist.apis2.dm.DMUtil.convertName(name).equals(com.raltetor.regassist.apis2.dm.DMUtil.convertName(other.name)))
			return false;
		return true;
	}

}
