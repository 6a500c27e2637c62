/*
 * Instance of a memory placed in an instance container. Its definition is not stored: each call
 * looks it up by name in the owning project, so a memory replaced in the project is picked up
 * without re-binding. An address offset that is null or only whitespace falls back to the
 * definition's offset. toString builds a one-line summary from the name, offset, the definition's
 * range and the reset value, joined by entries of a string table that the static initializer fills
 * once.
 */
package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.dm.RAInstanceContainer;
import com.raltetor.regassist.dm.RAMemory;
import com.raltetor.regassist.dm.RAMemoryInstance;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.util.StringUtility;

/**
 * This class defines a RAMemoryInstanceImpl object implementing a
 * RAMemoryInstance object type
 *
 */

public class RAMemoryInstanceImpl extends RAInstanceImpl implements RAMemoryInstance {


	/**
	 * Constructs an instance of RAMemoryInstanceImpl
	 *
	 * @param parent The parent container for this instance.
	 * @param project The parent project.
	 */

		public RAMemoryInstanceImpl(final RAInstanceContainer parent, final RAProject project) {
		super(parent, project);
	}

	@Override
	public RAObject getDefinition() {
		// Returns null when there is no project or the definition name is null or only whitespace;
		// otherwise the project's memory lookup decides, and that lookup may itself return null.
		if(getProject() != null && StringUtility.isValidNonWhiteString(getDefinitionName()) )
		return getProject().getMemory(getDefinitionName());

		return null;
	}

	@Override
	public RAObjectType getType() {
		return RAObjectType.MEMORY_INSTANCE;
	}

	@Override
	public String getDefinitionName() {
		return super.getDefinitionName();
	}

	@Override
	public String getAddressOffset() {
		// The instance's own offset wins whenever it has non-white text; getDefinition runs twice
		// here, so the project lookup is repeated.
		if(!StringUtility.isValidNonWhiteString(super.getAddressOffset()) && getDefinition() != null)
			return ((RAMemory)getDefinition()).getAddressOffset();

		return super.getAddressOffset();
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		
		// The range part is added only when the definition resolves; otherwise an empty string
		// takes its place.
		return new StringBuilder(STRINGS[4]).append(this.getName()).append(STRINGS[3]).append(STRINGS[0]).append(this.getAddressOffset()).append(STRINGS[6]).append(this.getDefinition() != null ? new StringBuilder(STRINGS[5]).append(((RAMemory)this.getDefinition()).getRange()).append(STRINGS[2]).toString() : "").append(STRINGS[1]).append(this.getResetValue()).append("").toString();
	}

	private static char[] decode_mask = new char[] { 77, 37, 9, 'f', '"', 'g', 87 };

	/**
	 * Seven-entry table filled once by the static block below; every slot starts as an empty
	 * string, so a slot that no chunk reaches never yields null.
	 */
	private static final String[] STRINGS;

	static {
		String[] strings = new String[7];
		java.util.Arrays.fill(strings, "");
		int counter = 0;

		// Each chunk is preceded by its length; the first chunk length is given.
		String encodedStrings = "";
		int len = encodedStrings.length();
		int index = -1;
		int group = 7;

		// Each pass cuts a chunk of the current group length, decodes it into the next slot, and
		// then reads the next chunk's length from the character just after it; a zero-length
		// source skips the loop entirely.
		while (len > 0) {
			String chunk = encodedStrings.substring(++index, index + group);
			strings[counter++] = decode(114, stringToChars(chunk));
			index += group;
			if (index >= len)
				break;

			group = encodedStrings.charAt(index);
		}

		encodedStrings = "";
		len = encodedStrings.length();
		index = -1;
		group = 6;

		while (len > 0) {
			String chunk = encodedStrings.substring(++index, index + group);
			strings[counter++] = decode(12, stringToChars(chunk));
			index += group;
			if (index >= len)
				break;

			group = encodedStrings.charAt(index);
		}

		STRINGS = strings;
	}
	

	private static char[] stringToChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length < 2)
			chars[0] ^= (char) 87;
		return chars;
	}

	/**
	 * XORs each char in place with val and with the mask entry at i modulo 7, then interns the
	 * resulting string.
	 */
	private static String decode(int val, char[] chars) {
		int i = 0;

		for (int len = chars.length; i < len; i++)
			chars[i] ^= val ^ decode_mask[i % 7];
		return (new String(chars)).intern();
	}



}
