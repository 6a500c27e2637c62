/*
 * Models one bit field of a register: its bit offset and width, reserved and cover flags, named
 * enumerated values, and two lists of conditional logic entries (plain and soft-reset). Several
 * getters fall back to the owning register when the field's own setting is missing. The reset
 * value is then cut from the register's reset value, and access and hardware access are taken from
 * the register when the field's are null. Changing the bit offset asks the register to re-sort its
 * fields. A static string table built at class load supplies the labels used by toString and the
 * text of the warning logged by setAddressOffset.
 */
package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.dm.RAAccessType;
import com.raltetor.regassist.dm.RAField;
import com.raltetor.regassist.dm.RAFieldValue;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RARegister;
import com.raltetor.regassist.util.StringUtility;
import com.raltetor.svassist.common.util.EcLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RAFieldImpl extends RAAddressBlockImpl implements RAField {

	/**
	 * -1 means the offset has not been set yet, so getAddressOffset returns "-1" until
	 * setBitOffset is called.
	 */
	private int bitOffset = -1;
	/**
	 * -1 until set; getWidth and setWidth read and write this value.
	 */
	private int bitWidth = -1;
	private Boolean cover = false;
	private Boolean reserved = false;
	private Boolean duplicateReservedFound = false;
	/**
	 * Created lazily by getValues, so code should go through getValues; toString appends this
	 * field directly and prints null if no value was ever added or read.
	 */
	private List<RAFieldValue> values;
	private String defaultReadValue = "";
	private String backdoorPath = "";

	private Boolean queued = false;
	/**
	 * Owning register, used for re-sorting, the reset-value fallback and the access fallbacks; if
	 * it is null, setBitOffset throws, and so do getAccess and getHwAccess whenever the field's
	 * own setting is null.
	 */
	private final RARegisterImpl register;
	private final List<RAFieldConditionalLogic> conditionalLogicList = new ArrayList<RAField.RAFieldConditionalLogic>();
	/**
	 * Filled only through addSoftResetConditionalLogic, which rejects entries whose condition and
	 * action are both blank; the plain list above has no such filter.
	 */
	private final List<RAFieldConditionalLogic> softResetConditionalLogicList = new ArrayList<RAField.RAFieldConditionalLogic> ();
	/**
	 * Read by index in toString and setAddressOffset, so the order in which the static block fills
	 * the slots matters.
	 */
	private static final String[] STRINGS;

	// Unpacks the encoded string table in two runs with different keys
	static {
		// Every slot starts as an empty string, so a slot that decoding does not reach is still
		// non-null when appended.
		String[] decoded = new String[11];
		Arrays.fill(decoded, "");
		int count = 0;
		// The first run fills slots from 0 and returns the next free index; the second run
		// continues from that index, so both runs fill one array in order.
		count = decodeChunks("", '\f', 60, decoded, count);
		decodeChunks("", '\r', 72, decoded, count);
		STRINGS = decoded;
	}

	public RAFieldImpl(RARegisterImpl register, RAProject project) {
		super(project);
		this.register = register;
	}

	@Override
	public int getBitOffset() {
		return bitOffset;
	}

	@Override
	public void setBitOffset(int bitOffset) {
		this.bitOffset = bitOffset;
		// The register is re-sorted after every offset change so that its field order follows the
		// new offset.
		register.sortFields();
	}

	@Override
	public int getBitWidth() {
		return bitWidth;
	}

	@Override
	public void setBitWidth(int bitWidth) {
		this.bitWidth = bitWidth;
	}

	/**
	 * An unset or whitespace-only reset value is derived instead. For example, with offset 4 and
	 * width 8, the result is whatever StringUtility.getBitSlice returns for those bits of the
	 * register's reset value at the register's size.
	 */
	@Override
	public String getResetValue() {
		//If reset value of field was undefined, derive it from register
		if (!StringUtility.isValidNonWhiteString(super.getResetValue()))
			return getResetBits(register, getBitOffset(), getBitWidth());
		else
			return super.getResetValue();
	}

	@Override
	public Boolean getCover() {
		return cover;
	}

	@Override
	public void setCover(Boolean cover) {
		this.cover = cover;
	}

	@Override
	public Boolean getReserved() {
		return reserved;
	}

	@Override
	public void setReserved(Boolean reserved) {
		this.reserved = reserved;
	}

	@Override
	public Boolean getDuplicateReservedFound() {
		return duplicateReservedFound;
	}

	@Override
	public void setDuplicateReservedFound(Boolean duplicateReservedFound) {
		this.duplicateReservedFound = duplicateReservedFound;
	}

	@Override
	public RAFieldValue addValue(final String name, final String description,
			final String value) {
		// The new value shares this field's project and is appended at the end, so getValues keeps
		// insertion order; names are not checked for duplicates.
		final RAFieldValueImpl fieldValue = new RAFieldValueImpl(value,
				getProject());
		fieldValue.setName(name);
		fieldValue.setDescription(description);

		getValues().add(fieldValue);

		return fieldValue;
	}

	@Override
	public List<RAFieldValue> getValues() {
		if (values == null)
			values = new ArrayList<RAFieldValue>();
		return values;
	}

	@Override
	public void removeValue(RAFieldValue value) {
		getValues().remove(value);
	}

	@Override
	public String toString() {
		// Emits label/value pairs; the reset value shown may be the one derived from the register.
		return new StringBuilder(STRINGS[2]).append(getName()).append(STRINGS[5])
				.append(getAccess()).append(STRINGS[7]).append(bitOffset)
				.append(STRINGS[8]).append(bitWidth).append(STRINGS[9])
				.append(getIsVolatile()).append(STRINGS[3])
				.append(getReserved()).append(STRINGS[6])
				.append(duplicateReservedFound).append(STRINGS[0])
				.append(getResetMask()).append(STRINGS[1])
				.append(getResetValue()).append(STRINGS[10]).append(values)
				.append("").toString();
	}

	/**
	 * Returns the slice of the register's reset value covered by the given
	 * bit offset and width, or an empty string if there is no register.
	 */
	public static String getResetBits(final RARegister register,
			final int offset, final int width) {
		// With no register there is nothing to slice, so the result is an empty string, which
		// getResetValue then returns as is.
		if (register != null) {
			return StringUtility.getBitSlice(register.getResetValue(),
					register.getSize(), offset, width);
		}
		return "";
	}

	@Override
	public RAObject.RAObjectType getType() {
		return RAObject.RAObjectType.FIELD;
	}

	@Override
	public RAFieldValue getValueByName(final String name) {
		// A null or blank name returns null without scanning. Otherwise the first value whose name
		// is exactly equal (case-sensitive) wins.
		if (StringUtility.isValidNonWhiteString(name)) {
			for (final RAFieldValue value : getValues()) {
				if (name.equals(value.getName())) {
					return value;
				}
			}
		}
		return null;
	}

	/**
	 * Holds a condition, an action and a comment; the private constructor means instances come
	 * only from the two add methods of the enclosing class.
	 */
	private static class RAFieldConditionalLogicImpl implements
			RAFieldConditionalLogic {
		private String condition;
		private String action;
		private String comment;
		private static final String[] STRINGS;

		static {
			String[] decoded = new String[2];
			Arrays.fill(decoded, "");
			// Uses the same chunked scheme as the outer class, with one run and key 42. The first
			// chunk length comes from the char literal below.
			String packed = "";
			int length = packed.length();
			char chunkLength = ' ';
			int pos = -1;
			int count = 0;
			// pos++ steps past the length character; each later chunk's length is read from the
			// character that follows the previous chunk.
			while (length > 0) {
				pos++;
				decoded[count++] = decode(42, unmask(packed.substring(pos, pos + chunkLength)));
				if ((pos += chunkLength) >= length) {
					break;
				}
				chunkLength = packed.charAt(pos);
			}
			STRINGS = decoded;
		}

		private RAFieldConditionalLogicImpl(String condition, String action,
				String comment) {
			this.condition = condition;
			this.action = action;
			this.comment = comment;
		}

		@Override
		public String getCondition() {
			return condition;
		}

		@Override
		public void setCondition(String condition) {
			this.condition = condition;
		}

		@Override
		public String getAction() {
			return action;
		}

		@Override
		public void setAction(String action) {
			this.action = action;
		}

		@Override
		public String getComment() {
			return comment;
		}

		@Override
		public void setComment(String comment) {
			this.comment = comment;
		}

		@Override
		public String toString() {
			// Only action and condition are printed; the comment is left out.
			return new StringBuilder(STRINGS[0])
					.append(action).append(STRINGS[1]).append(condition)
					.append("").toString();
		}

		private static char[] unmask(String s) {
			char[] chars = s.toCharArray();
			// A one-character chunk gets one extra XOR before decode; longer chunks pass through
			// unchanged.
			if (chars.length < 2) {
				chars[0] ^= 2;
			}
			return chars;
		}

		private static String decode(int key, char[] chars) {
			// Each character is XORed with key ^ mix, where mix cycles through seven constants by
			// index % 7. The result is interned.
			for (int index = 0; index < chars.length; index++) {
				int mix;
				switch (index % 7) {
					case 0:
						mix = 26;
						break;
					case 1:
						mix = 36;
						break;
					case 2:
						mix = 8;
						break;
					case 3:
						mix = 79;
						break;
					case 4:
						mix = 52;
						break;
					case 5:
						mix = 78;
						break;
					default:
						mix = 2;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mix));
			}
			return new String(chars).intern();
		}

	}

	@Override
	public RAFieldConditionalLogic addConditionalLogic(final String condition,
			final String action, final String comment) {
		final RAFieldConditionalLogicImpl logic = new RAFieldConditionalLogicImpl(
				condition, action, comment);
		// Unlike addSoftResetConditionalLogic, any combination of condition and action, blank or
		// not, is accepted.
		conditionalLogicList.add(logic);
		return logic;
	}

	@Override
	public List<RAFieldConditionalLogic> getConditionalLogicList() {
		// Returns the live list, so changes made by callers affect this field directly.
		return conditionalLogicList;
	}

	@Override
	public void removeConditionalLogic(final RAFieldConditionalLogic logic) {
		conditionalLogicList.remove(logic);
	}

	@Override
	public void setBackdoorPath(String backdoorPath) {
		this.backdoorPath = backdoorPath;
	}

	@Override
	public String getBackdoorPath() {
		return backdoorPath;
	}

	@Override
	public void setDefaultReadValue(String defaultReadValue) {
		this.defaultReadValue = defaultReadValue;
	}

	@Override
	public String getDefaultReadValue() {
		return defaultReadValue;
	}
	
	public void setIsQueued(final Boolean queued) {
		this.queued = queued;
	}
	
	public Boolean getIsQueued() {
		return queued;
	}

	/**
	 * For a field, the address offset is its bit offset.
	 */
	@Override
	public String getAddressOffset() {
		// The bit offset is rendered in decimal, for example offset 12 becomes "12".
		return new StringBuilder().append(getBitOffset()).toString();
	}

	/**
	 * Not supported for a field; only logs a warning.
	 */
	@Override
	public void setAddressOffset(String offset) {
		// The offset is ignored; a field's position changes only through setBitOffset.
		EcLog.warn(STRINGS[4]);
	}

	@Override
	public RAAccessType getAccess()  {
		// A null field access means "inherit": a field with no access of its own reports its
		// register's access.
		return access == null? register.getAccess(): super.getAccess();
	}

	@Override
	public RAAccessType getHwAccess()  {
		return hwAccess == null? register.getHwAccess(): super.getHwAccess();
	}
	
	@Override
	public int getWidth() {
		return getBitWidth();
	}

	@Override
	public void setWidth(int bitWidth) {
		setBitWidth(bitWidth);
	}

	/**
	 * getter for list containing field soft reset conditional logics
	 */
	@Override
	public List<RAFieldConditionalLogic> getSoftResetConditionalLogicList() {
		return softResetConditionalLogicList;
	}

	/**
	 * Adds a soft reset conditional logic to softResetConditionalLogicList,
	 * unless both condition and action are blank
	 */
	@Override
	public RAFieldConditionalLogic addSoftResetConditionalLogic(
			final String condition, final String action, final String comment) {

		// Null is returned and nothing is stored only when both are blank; a blank condition with
		// action "x" is still added.
		if (!StringUtility.isValidNonWhiteString(condition) && !StringUtility.isValidNonWhiteString(action)) {
			return null;
		}

		final RAFieldConditionalLogicImpl logic = new RAFieldConditionalLogicImpl(
				condition, action, comment);
		
		softResetConditionalLogicList.add(logic);
		return logic;
	}

	/**
	 *  Removes the SoftReset Conditional Logic from softResetConditionalLogicList
	 *   
	 */
	@Override
	public void removeSoftResetConditionalLogic(final RAFieldConditionalLogic logic) {
		softResetConditionalLogicList.remove(logic);
	}

	/**
	 * 
	 * @return true if field has Soft Reset Conditional logic, false otherwise
	 *
	 */
	@Override
	public boolean hasSrConditionalLogic()
	{
		List<RAFieldConditionalLogic> logicList = getSoftResetConditionalLogicList();

		if(logicList != null && logicList.size() > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Field-by-field equality check
	 */
	@Override
	public boolean checkEqual(RAField field) {
		// The same instance is equal to itself without comparing any properties.
		if (this == field) {
			return true;
		}

		// getName is called with equals on this side, so this field's name must be non-null;
		// descriptions are compared null-safely.
		if (this.getName().equals(field.getName()) && 
				( ( this.getDescription() == null && field.getDescription() == null ) 
						|| (this.getDescription() != null && field.getDescription() != null && this.getDescription().equals(field.getDescription())) ) )  {
			// Access is compared with ==, and offset and width as ints.
			if ( (this.getAccess() == field.getAccess()) && 
					(this.getBitOffset() == field.getBitOffset()) && 
					(this.getBitWidth() == field.getBitWidth()) ) {
				if ( ( this.getReserved() == null && field.getReserved() == null ) 
						|| (this.getReserved() != null && field.getReserved() != null && this.getReserved().equals(field.getReserved())) ) {
					if ( ( this.getCover() == null && field.getCover() == null ) 
						|| (this.getCover() != null && field.getCover() != null && this.getCover().equals(field.getCover())) ) {
						if ( ( this.getResetMask() == null && field.getResetMask() == null ) 
							|| (this.getResetMask() != null && field.getResetMask() != null && this.getResetMask().equals(field.getResetMask())) ) {
							// getResetValue is used here, so a field with no reset value of its
							// own is compared by its register-derived slice. Values, conditional
							// logic, backdoor path and default read value are not compared.
							if ( ( this.getResetValue() == null && field.getResetValue() == null ) 
								|| (this.getResetValue() != null && field.getResetValue() != null && this.getResetValue().equals(field.getResetValue())) )
								return true;
						}
					}
				}
			}
		}

		return false;
	}

	private static int decodeChunks(String packed, char firstLength, int key,
			String[] out, int count) {
		int length = packed.length();
		char chunkLength = firstLength;
		int pos = -1;
		// Each pass decodes one chunk into out[count]. The method stops once pos reaches the end
		// and returns the next free index for a following run.
		while (length > 0) {
			pos++;
			out[count++] = decode(key, unmask(packed.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) >= length) {
				return count;
			}
			chunkLength = packed.charAt(pos);
		}
		return count;
	}

	private static char[] unmask(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			// As in the nested class, only a one-character chunk gets this extra XOR.
			chars[0] ^= 0x54;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		// Same scheme as the nested class's decode, with its own seven mix constants cycled by
		// index % 7.
		for (int index = 0; index < chars.length; index++) {
			int mix;
			switch (index % 7) {
				case 0:
					mix = 124;
					break;
				case 1:
					mix = 105;
					break;
				case 2:
					mix = 8;
					break;
				case 3:
					mix = 115;
					break;
				case 4:
					mix = 90;
					break;
				case 5:
					mix = 11;
					break;
				default:
					mix = 84;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mix));
		}
		return new String(chars).intern();
	}
}
