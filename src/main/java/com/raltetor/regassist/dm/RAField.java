package com.raltetor.regassist.dm;

import java.util.List;

/**
 * RAField Represents a field object in a register.
 */
public interface RAField extends RADefinitionObject, RAMemoryElement {
	
	/** Returns the bit offset of this field. */
	public int getBitOffset();
	
	/** Returns the bit width of this field. */
	public int getBitWidth();
	
	/** Sets the bit offset of this field. */
	void setBitOffset(int offset);
	
	/** Sets the bit width of this field. */
	void setBitWidth(int width);
	
	/** Returns a list of enumerated values with this field. */
	List<RAFieldValue> getValues();
	
	/** Adds an enumerated value with this field. */
	RAFieldValue addValue(String name, String value, String description);
	
	/** Removes a enumerated value from this field. */
	void removeValue(RAFieldValue value);
	
	/** Returns a field value with the given name */
	RAFieldValue getValueByName(String name);
	
	/** Returns cover for the field. */
	public Boolean getCover();
	
	/** Sets cover for the field. */
	public void setCover(Boolean c);
	
	/** Gets the reserved attribute of this field. */
	public Boolean getReserved();
	
	/** Sets the reserved attribute of this field. */
	public void setReserved(Boolean r);
    
    /** Gets the duplicate reserved found attribute of this field. */
    public Boolean getDuplicateReservedFound();
    
    /** Sets the duplicate reserved found attribute of this field. */
    public void setDuplicateReservedFound(Boolean b);
	
	/** Gets the backdoor path for this field. */
	public String getBackdoorPath();
	
	/** Sets the backdoor path for this field. */
	public void setBackdoorPath(String path);
	
	/** Gets the list of conditional logic for this field. */
	public List<RAFieldConditionalLogic> getConditionalLogicList();
	/**
	 * Add a conditional logic for this field.
	 *
	 * @param condition condition
	 * @param stmt      insert statement
	 * @param commt     comment
	 * @return          the conditional logic added
	 */
	public RAFieldConditionalLogic addConditionalLogic(String condition, String stmt, String commt);
	/**
	 * Remove a conditional logic for this field from the list of conditional logic if present.
	 * 
	 * @param condLogic The conditional logic to be removed.
	 */
	public void removeConditionalLogic(RAFieldConditionalLogic condLogic);
	
	
	
	/** Gets the list of soft reset conditional logic for this field. */
	public List<RAFieldConditionalLogic> getSoftResetConditionalLogicList();
	
	/**
	 * Add a soft reset conditional logic for this field.
	 *
	 * @param condition is the condition for the soft reset process
	 * @param stmt      is the insert soft reset statement
	 * @param commt     is the comment
	 * @return          the conditional logic added
	 */
	public RAFieldConditionalLogic addSoftResetConditionalLogic(String condition,String stmt, String commt);
	/**
	 * Remove a conditional soft reset logic for this field from the list of conditional soft reset logic if present.
	 * 
	 * @param condLogic The condlogic to be removed.
	 */
	public void removeSoftResetConditionalLogic(RAFieldConditionalLogic condLogic);
	
	
	/**
	 * Set default value for read register.
	 * @param val default value for read register
	 */
	public void setDefaultReadValue(String val);
	
	/**
	 * Get default value for read register.
	 * @return default value for read register
	 */
	public String getDefaultReadValue();


	/**
	 * Returns true if the field contains one or more soft reset conditional logic entries.
	 * 
	 * @return true if the field contains one or more soft reset conditional logic entries, otherwise false.
	 */
	public boolean hasSrConditionalLogic();
	
	/**
	 * This interface defines conditional logic associated with a RAField.
	 */
	public interface RAFieldConditionalLogic {
		public String getCondition();
		public String getAction();
		public String getComment();
		
		public void setCondition(String s);
		public void setAction(String s);
		public void setComment(String s);
	}

	/**
	 * Returns true iff this field is logically equal with the input field.
	 * 
	 * @param objectToBeChecked is the field to be checked
	 * @return true iff the two fields have the same logical meaning.
	 */
	public boolean checkEqual(RAField objectToBeChecked);

}
