package com.raltetor.regassist.dm;

/**
 * An address map of a block: the address offset of each instance by name.
 */
public interface RAMap extends RAObject {
	/**
	 * The address is keyed by instance name; a null access type is accepted.
	 */
	Address addAddress(String addressName, String offset, RAAccessType accessType);
	Address getAddress(String addressName);
	void removeAddress(String addressName);

	boolean getIsDefault();
	void setIsDefault(boolean isDefault);
	/**
	 * In WORD mode, sizes count in words of this many bytes: a 16-byte array is 4 words of 4
	 * bytes.
	 */
	int getWordBytes();
	void setWordBytes(int wordBytes);
	ADDRESS_MODE getAddressMode();
	void setAddressMode(ADDRESS_MODE addressMode);
	ENDIAN getEndian();
	void setEndian(ENDIAN endian);
	String getAddressOffset();
	void setAddressOffset(String addressOffset);

	RAInstanceContainer getBlock();
	/**
	 * Hierarchical names start with a dot and the block name, as in ".top.r0".
	 */
	RAInstanceReference createInstanceReferenceTree();

	/** The address of one instance in a map. */
	public interface Address {
		String getOffsetAddress();
		void setOffsetAddress(String offsetAddress);
		RAAccessType getAccessType();
		void setAccessType(RAAccessType accessType);
		boolean getIsDefaultAccessType();
		void setIsDefaultAccessType(boolean isDefaultAccessType);
	}

	/** Whether addresses count bytes or words. */
	public enum ADDRESS_MODE {
		BYTE, WORD
	}

	public enum ENDIAN {
		UVM_LITTLE_ENDIAN
	}
}
