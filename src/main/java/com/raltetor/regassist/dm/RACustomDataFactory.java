package com.raltetor.regassist.dm;

/**
 * Custom data definitions: see RACustomDataFactoryImpl.
 */
public interface RACustomDataFactory {
	/** The data types of custom data. */
	public enum RACustomDataType {
		/**
		 * LIST values match ignoring case and are stored in their defined spelling.
		 */
		ENG_NUMBER, INTEGER, BOOLEAN, LIST
	}
}
