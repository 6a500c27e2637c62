/*
 * Represents a placement of a memory map inside a container, carrying a base-address string that
 * starts at a default decoded once at class load. It has no definition object: getDefinition
 * always returns null, so the definition cannot be resolved from this object.
 */
package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.dm.RAInstanceContainer;
import com.raltetor.regassist.dm.RAMemMapInstance;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;

class RAMemMapInstanceImpl extends RAInstanceImpl implements RAMemMapInstance {

	/**
	 * Decoded once into a shared constant; every new instance starts from this value until
	 * setBaseAddress replaces it.
	 */
	private static final String defaultBaseAddress = decrypt(113, toKeyedChars(""
			));
	private String baseAddress = defaultBaseAddress;

	public RAMemMapInstanceImpl(RAInstanceContainer container, RAProject project) {
		super(container, project);
	}

	@Override
	public RAObject getDefinition() {
		return null;
	}

	@Override
	public RAObjectType getType() {
		return RAObjectType.MEM_MAP_INSTANCE;
	}

	@Override
	public void setBaseAddress(String baseAddress) {
		this.baseAddress = baseAddress;
	}

	@Override
	public String getBaseAddress() {
		return baseAddress;
	}
	private static char[] toKeyedChars(String p) {
		char[] chars = p.toCharArray();
		// Only a one-char input gets the extra XOR, so an empty input passes through unchanged.
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 38);
		}
		return chars;
	}
	private static String decrypt(int decryptKey, char[] enchars) {
		  int length = enchars.length;
		  char[] chars = enchars;
		  int key = decryptKey;
		  for (int i = 0; length > i; i++) {
		    char c = chars[i];
		    int k;
		    switch (i % 7) {
		    case 0: 
		      k = 0xD;
		      break;
		    case 1: 
		      k = 0x79;
		      break;
		    case 2: 
		      k = 0x10;
		      break;
		    case 3: 
		      k = 8;
		      break;
		    case 4: 
		      k = 0x27;
		      break;
		    case 5: 
		      k = 0x2;
		      break;
		    case 6: 
		    default: 
		      k = 0x26;
		    }
		    // XORs each char with the key and a constant that cycles every seven positions.
		    c = (char) (c ^ (key ^ k));
		    chars[i] = c;
		  }
		  return new String(chars).intern();
		}
}
