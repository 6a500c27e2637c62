package com.raltetor.regassist.dm;

import java.util.List;

/**
 * RARegister represents a register object in memory or portmapped region.
 */
public interface RARegister extends RAMemoryElement{
	/**
	 * Gets the size of this register
	 * @return the integer value corresponding to size in bits of register
	 */
	int getSize();
	/**
	 * Sets the size of this register
	 * @param size to be set for the given register
	 */
	void setSize(int size);
	
	/**
	 * Removes the given field from this register if present.
	 * @param fieldInst to be removed from the given register
	 */
	void removeField(RAField fieldInst);
	
	/**
	 * Adds a field to this register.
	 * @param defName to be used for the field to be added
	 * @return the added field
	 */
	RAField addField(String defName);
	
	/** Gets the list of all fields in this register. */
	 List<RAField> getFields();
	
    /** Used to find out all RAField objects with given Name*/
    public List<RAField> getAllFields(String fieldName);
	/**
	 * This method returns the field with the given name.
	 * 
	 * @param fName name of the field to be returned
	 * @return field with the specified name
	 */
	public RAField getFieldByName(String fName);
	
	
	/**
	 * Gets the default def field from the list of fields in this register
	 * @param fieldDef the field def name
	 * @return default field
	 */
	public RAField getDefaultField(String fieldDef);
	
	/**
	 * Gets a default field candidate for this register.
	 *  
	 * @return default field candidate
	 */
	public RAField getDefaultFieldCandidate();

	
	 /**
	   * Copies the applicable data of a field into this register.
	   * 
	   * @param field to be copied
	   * @param defName is the new def for the new field
	   * */
	public void copyApplicableData(RAField field, String defName);
	
    /** @return the real width of this register */
    public int getWidthReal();
    
    /**
     * The purpose of this method to return true iff this register is logically equal
     * with the input register. 
     * 
     * @param objectToBeChecked is the register to be checked
     * @return true iff the two registers have the same logical meaning.
     */
    public boolean checkEqual(RARegister objectToBeChecked);
}
