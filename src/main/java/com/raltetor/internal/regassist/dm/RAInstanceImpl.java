package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.apis2.dm.DMUtil;
import com.raltetor.regassist.apis2.dm.RABlockII;
import com.raltetor.regassist.apis2.dm.RAObjectImpl;
import com.raltetor.regassist.dm.IDesignVisitor;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAInstanceContainer;
import com.raltetor.regassist.dm.RAMap;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.svassist.common.util.EcLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class RAInstanceImpl extends RAObjectImpl
                                    implements RAInstance {

	private String definitionName = null;
	protected Integer dimension = 0;
	private String backdoorPath;
	private String resetValue = null;
	
	private final RAInstanceContainer parent; // parent of this instance

	private static boolean warned = false;
	
	public RAInstanceImpl(RAInstanceContainer parent, RAProject rProject) {
		super(rProject);
		this.parent = parent;
	}
	
	public String getDefinitionName() {
		return definitionName;		
	}
	
	/**
	 * Performs the definition (dereferencing)
	 * @return definition of this instance
	 */
	public RAObject getDefinition() {
		return getProject().getBlock(getDefinitionName());
	}
	
	/**
	 * Sets the definition name
	 * @param definitionName
	 */
	public void setDefinitionName(String definitionName) {
		this.definitionName = definitionName;
	}
	
	/**
	 * Returns its diagram or block.
	 */
	public RAInstanceContainer getParent() {
		return parent;
	}
	
	/**
	 * Physical address of the instance
	 */
	public String getAddressOffset() {
		RAMap.Address addressInfo = getInstanceAddress();
		if (addressInfo != null) {
			return addressInfo.getOffsetAddress();
		}
		return "";
	}
	
	public RAMap.Address getInstanceAddress() {
		return DMUtil.getInstanceAddress(this);
	}
	
	/**
	 * @return instance name. if this instance is of block type 
	 * then the name qualified with the default map name of its 
	 * definition is returned. E.g. someBlockName.someMapName
	 */
	private String getQualifiedName() {
		String qualifiedName = getName();
		if (DMUtil.isBlockInstance(this)) {
			RAObject block = getDefinition(); 
			if (block instanceof RABlockII) {
				RAMap map = ((RABlockII)block).getDefaultMap();
				if (map != null) {
					qualifiedName += ".";
					qualifiedName += map.getName();
				}
			}
		}
		return qualifiedName;
	}
	
	/**
	 * Updates the address offset of the current default map.
	 */
	public void setAddressOffset(String newAddressOffset) {
		RAMap map = getDefaultMap();
		if(map != null) {
			// Get address offset for this instance
			RAMap.Address addressInfo =  map.getAddress(getName());
			if (addressInfo == null) {
				// fall back to the qualified name
				addressInfo = map.getAddress(getQualifiedName());
			}
			if(addressInfo != null) { // Updates the Address offset, if its already present
				addressInfo.setOffsetAddress(newAddressOffset);
			}
			else { // Adds the new address entry
				map.addAddress(getName(), newAddressOffset, null);
			}
			return;
		}
		
		// Default map not available
		logMissingAddress(STRINGS[7]);
	}
	
	/**
	 * Logs an error about this instance and its parent.
	 * @param msg
	 */
	private void logMissingAddress(String msg) {
		String message = STRINGS[4] + msg + STRINGS[9] + getName() + STRINGS[1] + getParent().getName() + STRINGS[3];
		EcLog.error(message);
	}
	
	/**
	 * Note: This is not the only default map the instance is part of. 
	 * At one time, it belongs to this map only.
	 * @return RAMap map whose offset is setAddOffset. <code>null</code> is returned 
	 * if <code>instance</code> is not part of any map.
	 */
	public RAMap getDefaultMap() {
		RAMap map = null;
		RAInstanceContainer parent = getParent();
		if (parent instanceof RABlockII) {
			map = ((RABlockII)parent).getDefaultMap();
		}
		return map;
	}

	public List<RAMap> getMaps() {
		List<RAMap> maps = new ArrayList<RAMap>();
		
		RAInstanceContainer parent = getParent(); 
		if (parent instanceof RABlockII) {
			maps = ((RABlockII)parent).getMaps();
		}

		return maps;
	}
	
	@Deprecated
	public String getOffset() {
		return getAddressOffset();
	}
	
	@Deprecated
	public void setOffset(String addressOffset) {
		setAddressOffset(addressOffset);
	}
	
	public Integer getDimension() {
		return dimension;
	}

	public void setDimension(Integer dimension) {
		
		if (dimension < 1) {
			EcLog.warn(STRINGS[10] + dimension + STRINGS[13] + this.getName() + STRINGS[0]);
			dimension = 0;
		}		
		this.dimension = dimension;
	}

	/**
	 * Full path to the register inside the design hierachy.
	 */
	public String getBackdoorPath() {
		return backdoorPath;		
	}
	
	/**
	 * Full path of the register inside the design hierarchy.
	 */
	public void setBackdoorPath(String path) {
		this.backdoorPath = path;		
	}

	/**
     * @return Default value stored in the hardware/memory. 
     */
	public String getResetValue() {
		return resetValue;	
	}
        
	/**
	 * Sets the resetValue.
	 * @param resetValue The resetValue to set.
	 */
	public void setResetValue(String resetValue) {
		this.resetValue = resetValue;
	}
	
	/**
	 * Accept called by the IDesignVisitor in charge of navigating the 
	 * Register Assist Data Model
	 * @param visitor
	 */
	public void accept(IDesignVisitor visitor) { 
		if (visitor == null)
			return;
		
		visitor.visit(this);
			
		if (visitor.visitDefinition(this)) {
			if (getDefinition() != null) {
				getDefinition().accept(visitor);
			}
		}
	}
	
	public String toString() {
		return STRINGS[5] +
				this.getName() +
				STRINGS[8] +
				this.getType() +
			STRINGS[6] +
				this.definitionName +
			STRINGS[11] +
				this.dimension +
			STRINGS[12] +
				this.parent.getName() +
			"";
	}
	
	private static void warnOnce() {
		if (!warned) {
			warned = true;
			EcLog.warn(STRINGS[2]);
		}
	}
	private static char[] toXorChars(String s) {
	    char[] c = s.toCharArray();
	    if (c.length < 2)
	        c[0] ^= 0x52;
	    return c;
	}
	private static String decode(int k, char[] s) {
	    for (int i=0,len=s.length; i<len; ++i) {
	        int m;
	        switch (i % 7) {
	            case 0: m = 85; break;
	            case 1: m = 103; break;
	            case 2: m = 82; break;
	            case 3: m = 100; break;
	            case 4: m = 99; break;
	            case 5: m = 108; break;
	            default: m = 82; break;
	        }
	        s[i] ^= k ^ m;
	    }
	    return new String(s).intern();
	}
	private static final String[] STRINGS = init();
	// Decodes two encoded blocks of length-prefixed chunks, each block with its own key
	private static String[] init() {
	    String[] s = new String[14];
	    Arrays.fill(s, "");
	    int i = 0;
	    String b = "";
	    int len = "".length();
	    char c = '\u001d';
	    int k = 89;
	    boolean last = false;
	    int j = -1;
	    while (len > 0) {
	        j++;
	        s[i++] = decode(k, toXorChars(b.substring(j, j + c)));
	        if ((j += c) < len) {
	            c = b.charAt(j);
	            continue;
	        }
	        if (last)
	            break;
	        b = "";
	        len = "".length();
	        c = '\t';
	        k = 78;
	        j = -1;
	        last = true;
	    }
	    warned = false;
	    return s;
	}
}
