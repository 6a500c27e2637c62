/*
 * Instance container for a register file. Its constructor creates a default map, flags it as
 * default and keeps it as the first entry of the map list. Renaming the file also renames the
 * default map to the new name plus a fixed suffix. getMap recognises only the default map's name,
 * and accept visits the register file before the container superclass's traversal.
 */
package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.apis2.dm.RABlockII;
import com.raltetor.regassist.dm.IDesignVisitor;
import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RAMap;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RARegisterFile;

import java.util.ArrayList;
import java.util.List;

/**
 * This class defines a RARegisterFileImpl object implementing a
 * RARegisterFile object type
 * 
 * 
 */

class RARegisterFileImpl extends RAInstanceContainerImpl implements RARegisterFile, RABlockII {

	private final RAMap defaultMap;
	/**
	 * Declared before SUFFIX so that it is already set when the SUFFIX initializer calls decode.
	 */
	private static char[] decode_mask = new char[] { 'l', 'n', '\036', '&', 'h', 'o', 42 };
	/**
	 * Computed once when the class loads; setName appends it to form the default map's name.
	 */
	private static final String SUFFIX = decode(34, stringToChars(""));
	private final List<RAMap> maps = new ArrayList<RAMap>(1);

	

	/**
	 * A constructor for RARegisterFileImpl object type
	 */

	public RARegisterFileImpl(RAProject project) {
		super(project);
		
		defaultMap = new RAMapImpl(project, this); 
		defaultMap.setIsDefault(true);
		maps.add(defaultMap);
	}

	/**
	 * setter method to set the name of the RARegisterFile object
	 * 
	 * @param name name of the instance
	 */

	@Override
	public void setName(String name) {
		super.setName(name);
		// String.valueOf turns a null name into the text "null" instead of failing.
		defaultMap.setName(new StringBuilder(String.valueOf(getName())).append(SUFFIX).toString());
	}

	@Override
	public RAObject.RAObjectType getType() {
		return RAObject.RAObjectType.REGISTER_FILE;
	}

	@Override
	public RAMap getDefaultMap() {
		return defaultMap;
	}

	@Override
	public List<RAMap> getMaps() {
		return maps;
	}

	@Override
	public RABlock.COVERAGE getCoverage() {
		return RABlock.COVERAGE.UVM_NO_COVERAGE;
	}
	
	
	@Override
	public RAMap getMap(String mapName) {
		// A null mapName throws NullPointerException; any name other than the default map's
		// returns null, including maps that callers added through getMaps.
		return mapName.equals(defaultMap.getName()) ? defaultMap : null;
	}

	@Override
	public void accept(IDesignVisitor visitor) {
		// The register file itself is visited before anything the superclass traversal visits.
		visitor.visit(this);
		super.accept(visitor);
	}
	
	private static char[] stringToChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1)
            chars[0] ^= (char) 42;
        return chars;
    }
    
    private static String decode(int val, char[] chars) {
        int i = 0;

        for (int len = chars.length; i < len; i++)
            chars[i] ^= val ^ decode_mask[i % 7];
        return (new String(chars)).intern();
    }
	
}
