/*
 * Models a register in the design data: a bit size, a list of fields kept in descending bit-offset
 * order, and a lazily built default field used when the register has no fields of its own.
 * addField re-sorts the list after each insert. getAllFields returns either the real list or a
 * one-element list holding the default field, and getWidthReal widens the declared size so it
 * covers every field that getAllFields returns. copyApplicableData copies access, size and
 * description from the register into a field, and checkEqual compares two registers member by
 * member, pairing fields by list position.
 */
package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.dm.IDesignVisitor;
import com.raltetor.regassist.dm.RAField;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RARegister;
import com.raltetor.regassist.util.StringUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * register object implementation
 *
 */
class RARegisterImpl extends RAAddressBlockImpl implements RARegister {

	/*
	 * Comparator to sort fields
	 */
	private static final Comparator<RAField> FIELD_COMPARATOR = new FieldComparator();
	
	/**
	 * Data Model fields by parameter
	 */
	private List<RAField> m_fields;
	/**
	 * Bit size of the register. getWidth and setWidth read and write this same value.
	 */
	private int m_size;
	/**
	 * Created on the first getDefaultField call and reused after that. It is never added to
	 * m_fields, so getFields and accept do not see it.
	 */
	private RAField m_defaultField = null; // temporary field containing register data
	
	// To avoid string on binary file
	private static final String[] names;

	static {
		// Five slots, filled by two decoding passes that use different sB values. The index
		// carries over, so the second pass continues where the first stopped.
		String[] decoded = new String[5];
		Arrays.fill(decoded, "");
		int index = 0;
		// length-prefixed chunks: the first length is given here, the following ones are read from the data
		String encoded = "";
		int length = encoded.length();
		char chunkLength = '\t';
		int pos = -1;
		while (length > 0) {
			pos++;
			decoded[index++] = decode(62, toChars(encoded.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) >= length) {
				break;
			}
			chunkLength = encoded.charAt(pos);
		}
		// Second batch, decoded with its own starting length and sB.
		encoded = "";
		length = encoded.length();
		chunkLength = '$';
		pos = -1;
		while (length > 0) {
			pos++;
			decoded[index++] = decode(31, toChars(encoded.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) >= length) {
				break;
			}
			chunkLength = encoded.charAt(pos);
		}
		names = decoded;
	}
	
	/**
	 * constructor
	 * @param project
	 */
	public RARegisterImpl(RAProject project) {
		super(project);
	}

	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RARegister#getSize()
	 */
	public int getSize() {
		return m_size;
	}

	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RARegister#setSize(int)
	 */
	public void setSize(int size) {
		m_size = size;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RARegister#removeField(com.raltetor.regassist.dm.RAField)
	 */
	public void removeField(RAField f){
		// Removing keeps the order of the remaining fields, so no re-sort is needed.
		getFields().remove(f);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RARegister#addField(java.lang.String)
	 */
	public RAField addField(String fieldName){
		RAField field = new RAFieldImpl(this, getProject());
		field.setName(fieldName);
		getFields().add(field);
	
		// Re-sorting after every add keeps the list in comparator order, so fields line up by
		// position when checkEqual compares two registers.
		sortFields();
		return field;
	}

	/**
	 * @return all fields in sorted order
	 */
	public List<RAField> getFields() {
		// Created lazily. The returned list is the live backing list, so callers who add to it
		// directly bypass sorting.
		if(m_fields == null) {
			m_fields = new ArrayList<RAField>();
		}
		return m_fields;
	}

	/**
	 * sort all the fields
	 */
	public void sortFields(){		
		getFields().sort(FIELD_COMPARATOR);				
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder(names[0]);
		sb.append(super.toString());
		sb.append (names[2]);
		sb.append (m_size); 
		sb.append(names[4]);
		sb.append(m_fields);
		sb.append ("");
		return sb.toString();
	}
		

	/**
	 * fieldComparator
	 *
	 */
	private static final class FieldComparator implements Comparator<RAField>, Serializable {
		
		/**
		 *  serialVersionUID
		 */
		private static final long serialVersionUID = -3628297571061842373L;

		/**
		 * compare two fields
		 * @param o1
		 * @param o2
		 * @return int
		 */
		public int compare(RAField o1, RAField o2) {
			int offset1 = o1.getBitOffset();
			int offset2 = o2.getBitOffset();
			// Higher offsets sort first. For offsets 0 and 8, compare(field0, field8) returns 8,
			// which places the offset-8 field ahead.
			return offset2-offset1;
		}
	};
	
	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RARegister#getFieldByName()
	 */
	public RAField getFieldByName(String fieldName) {
		RAField returnField = null;
		// A blank or null name returns null without scanning. Otherwise the first field with an
		// equal name wins, and later duplicates are never returned.
		if (StringUtility.isValidNonWhiteString(fieldName)){
			for (RAField field : getFields()) {
				if(fieldName.equals(field.getName())){
					returnField = field;
					break;
				}
			}
		}
		return returnField;
	}

	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RAObject#getType()
	 */
	public RAObject.RAObjectType getType() {	
		return RAObject.RAObjectType.REGISTER;
	}
	

	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RARegister#getWidth()
	 */
	public int getWidth() {
		return getSize();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RARegister#getWidthReal()
	 */
	public int getWidthReal() {
		int width = getWidth();
		
		// Register doesn't have specified width, so we need to found it by find last possible bit 
		Iterator<RAField> fieldsIterator = getAllFields("").iterator();
		for(;fieldsIterator.hasNext();){
			RAField f = fieldsIterator.next(); 
			if (f == null) {
				continue;
			}
			// End bit position of the field. For example, size 16 with a field at offset 12 of
			// width 8 gives 20.
			int curWidth = f.getBitWidth()+f.getBitOffset();
			if (curWidth > width){
				width = curWidth;
			}
		}
		return width;
	}

	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RARegister#setWidth(int)
	 */
	public void setWidth(int width) {
		setSize(width);
	}

	/**
	 * @param visitor
	 */
	public void accept(IDesignVisitor visitor) {
		visitor.visit(this);
		for (RAField field : getFields()) {
			// Only real fields are visited, each with this register as parent. The default field
			// is not visited.
			visitor.visit(field, this);
		}
	
	}

	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RARegister#getDefaultField(java.lang.String)
	 */
	public RAField getDefaultField(String defaultName) {

		// Built only once. copyApplicableData seeds access, bit width (register size), offset 0
		// and a description from the register as it is at that moment. Later register changes
		// reach the field only through the fallbacks below.
		if (m_defaultField == null) {

			m_defaultField = new RAFieldImpl(this, this.getProject());

			// Apply registers parameter to this field
			copyApplicableData(m_defaultField, defaultName);		

		}

		// The name is overwritten on every call, so the default name from the most recent caller
		// is the one that stays.
		m_defaultField.setName(defaultName);

		// If default field has no width specified -- use the register's width
		if (m_defaultField.getWidth() == 0) m_defaultField.setWidth(this.getWidth());

		if (m_defaultField.getDescription() == null || m_defaultField.getDescription().isEmpty()) m_defaultField.setDescription(new StringBuilder(names[1]).append(this.getName()).toString());	
			
		return m_defaultField;
	}

	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RARegister#getAllFields(java.lang.String)
	 */
	public List<RAField> getAllFields(String defaultName) {		
		List<RAField> returnList;
		// With real fields present, the live list is returned. Otherwise a new one-element list
		// holding the default field is returned, so the result is never empty.
		if (!this.getFields().isEmpty()) {
			returnList = this.getFields();

		} else {
			returnList = new ArrayList<RAField>();
			m_defaultField = getDefaultField(defaultName);
			returnList.add(m_defaultField);
		}
		return returnList;
	}

	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RARegister#getDefaultFieldCandidate()
	 */
	public RAField getDefaultFieldCandidate() {
		return m_defaultField;
	}

	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RARegister#copyApplicableData(com.raltetor.regassist.dm.RAField, java.lang.String)
	 */
	public void copyApplicableData(RAField field, String name) { 
		
		// A null field is ignored rather than rejected.
		if (field == null) {
			return;
		}
		field.setName(name);         

		// copy applicable data to this field 
		field.setAccess(this.getAccess());
		field.setHwAccess(this.getHwAccess());						
		// The field spans the whole register, starting from bit 0.
		field.setBitWidth(this.getSize());	
		field.setBitOffset(0);					
		field.setDescription(new StringBuilder(names[3]).append(this.getName()).toString());
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RARegister#checkEqual(com.raltetor.regassist.dm.RARegister)
	 */
	public boolean checkEqual(RARegister cRegister){

		if(this==cRegister)
        	return true;

        // Access is compared by reference, and address offset and description by equals.
        // Volatility counts as equal when both values are null, or when both are non-null and
        // equal. Size and field count are checked last.
        if ((this.getAccess() == cRegister.getAccess())&&
        	(this.getAddressOffset().equals(cRegister.getAddressOffset()))&&
        	(this.getDescription().equals(cRegister.getDescription())) &&
        	((this.getIsVolatile() == null && cRegister.getIsVolatile() == null) ||
             (this.getIsVolatile() != null &&
              cRegister.getIsVolatile() != null &&
              (this.getIsVolatile().equals(cRegister.getIsVolatile())))) &&        	
        	(this.getSize() == cRegister.getSize()) &&
        	(this.getFields().size() == cRegister.getFields().size())) {
        	
            // Fields are matched by position, so two registers holding the same fields in a
            // different list order compare unequal.
            for (int ind = 0; ind < this.getFields().size(); ind++) {
            	if(!this.getFields().get(ind).checkEqual(cRegister.getFields().get(ind)))
            		return false;
            }           
            return true;
        } 
        
        return false;		
	}		
	
	// To hide strings on binary file 	
	private static char[] toChars(String s) {
		char[] c = s.toCharArray();
		// Only a one-character chunk gets this extra flip of its first character.
		c[0] ^= c.length < 2 ? 2 : 0;
		return c;
	}

	private static String decode(int sB, char[] cC) {
		int cL=cC.length; 
		for (int j=0; j<cL; ++j) {
			// Each character is XORed with sB combined with one of seven key entries chosen by j %
			// 7, so the key repeats every seven characters.
			cC[j] ^= sB ^ (j % 7 != 0 ? ( j % 7 != 1 ? ( j % 7 != 2 ? ( j % 7 != 3 ? ( j % 7 != 4 ? ( j % 7 != 5 ? 2 : 57 ) : 81 ) : 111 ) : 27 ) : 95 ) : 116);
		}
		return (new String(cC)).intern();
	}	
}
