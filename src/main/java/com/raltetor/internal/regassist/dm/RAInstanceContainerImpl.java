package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.apis2.dm.RAContainerII;
import com.raltetor.regassist.dm.IDesignVisitor;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAInstanceContainer;
import com.raltetor.regassist.dm.RAMemoryInstance;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RARegisterFileInstance;
import com.raltetor.regassist.dm.RARegisterInstance;
import com.raltetor.regassist.util.StringUtility;
import com.raltetor.svassist.common.util.EcLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class RAInstanceContainerImpl extends RADefinitionObjectImpl 
	implements RAInstanceContainer, RAContainerII {
	// Register Instances
	private List<RARegisterInstance> registerInstances = new ArrayList<RARegisterInstance>();
	// Register File Instances
	private List<RARegisterFileInstance> registerFileInstances = new ArrayList<RARegisterFileInstance>();
	// Memory Instances
	private List<RAMemoryInstance> memoryInstances = new ArrayList<RAMemoryInstance>();

	public RAInstanceContainerImpl(RAProject project) {
		super(project);		
	}
	
	/**
	 * Adds a register instance to this container.
	 * @param defName Name of the register definition
	 * @param name Name of the register instance
	 * @return RegisterInstance
	 */
	public RARegisterInstance addRegisterInstance(String defName, String name) {
		RARegisterInstance registerInstance = new RARegisterInstanceImpl(this, getProject());
		registerInstance.setDefinitionName(defName);
		registerInstance.setName(name);
		getRegisterInstances().add(registerInstance);
		
		if (getProject().getRegisterDefinition(defName) == null) {
			EcLog.warn(STRINGS[3] + defName + STRINGS[2]);	
		}
		
		return registerInstance;
	}
	
	/**
	 * Returns list of Register Instances.<br/>
	 * Note: Returns the actual list not the copy,<br/>
	 * hence if any operation is carried out on this 
	 * actual list the user must ensure that the list 
	 * is not broken or in-consistence.<br/>
	 * 
	 * @return List<RegisterInstance>
	 */
	public List<RARegisterInstance> getRegisterInstances() {
		return registerInstances;
	}
	
	/**
	 * Removes a register instance from this container.
	 * @param regInstance the register instance to be removed
	 */
	public void removeRegisterInstance(RARegisterInstance regInstance) {
		getRegisterInstances().remove(regInstance);
	}
	
	/**
	 * Returns list of all children instances.
	 */
	public List<RAObject> getAllChildren() {
		List<RAInstance> list = getAllInstances();
		return new ArrayList<RAObject>(list);
	}
	
	/**
	 * Returns the list of all the children instances.
	 */
	public List<RAInstance> getAllInstances() {
		List<RAInstance> list = new ArrayList<RAInstance>(
				getRegisterFileInstances()); // adds register file instances
		list.addAll(getRegisterInstances()); // adds register instances
		list.addAll(getMemoryInstances()); // adds memory instances
		return list;
	}
		
	/**
	 * Passes the visitor on to each child instance.
	 */
	public void accept(IDesignVisitor visitor) {			
		List<RAInstance> instances = getAllInstances();		
		for (RAInstance r : instances) {
			if (r instanceof RAInstance) {
				r.accept(visitor);
			}
		}
	}
	
	/**
	 * Adds a register file instance to this container.
	 * @param defName Name of the register file definition
	 * @param name Name of the register file instance
	 * @return RegisterFileInstance
	 */
	public RARegisterFileInstance addRegisterFileInstance(String defName, String name) {
		RARegisterFileInstance registerFileInstance = new RARegisterFileInstanceImpl(this, getProject());
		registerFileInstance.setDefinitionName(defName);
		registerFileInstance.setName(name);
		getRegisterFileInstances().add(registerFileInstance);
		
		if (getProject().getRegisterFile(defName) == null) {
			EcLog.warn(STRINGS[3] + defName + STRINGS[0]);
		}
		
		return registerFileInstance;
	}
	
	/**
	 * Returns list of Register File Instances.<br/>
	 * Note: Returns the actual list not the copy,<br/>
	 * hence if any operation is carried out on this 
	 * actual list the user must ensure that the list 
	 * is not broken or in-consistence.<br/>
	 * 
	 * @return List<RegisterFileInstance>
	 */
	public List<RARegisterFileInstance> getRegisterFileInstances() {
		return registerFileInstances;		
	}
	
	/**
	 * Removes the specified Register File Instance from the list.
	 */	
	public void removeRegisterFileInstance(RARegisterFileInstance regFileInst) {
		getRegisterFileInstances().remove(regFileInst);
	}
	
	/**
	 * Returns a RegisterInstance whose name equals <code>name</code>
	 * @param name name of the register instance
	 * @return RegisterInstance whose name equals <code>name</code>.
	 * <code>null</code> if you cant find any for the <code>name</code>
	 */
	public RARegisterInstance getRegisterInstanceByName(String name) {
		if (StringUtility.isValidNonWhiteString(name)) {
			for (RARegisterInstance regInst : getRegisterInstances()) {
				if (regInst != null && name.equals(regInst.getName())) {
					return regInst;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns a RegisterFileInstance whose <code>name</code> equals to <code>name</code>.
	 * @param name name of the Register file instance
	 * @return RegisterFileInstance whose name <code>name</code>
	 */
	public RARegisterFileInstance getRegisterFileInstanceByName(String name) {
		if (StringUtility.isValidNonWhiteString(name)) {
			for (RARegisterFileInstance regFileInst : getRegisterFileInstances()) {
				if (regFileInst != null && name.equals(regFileInst.getName())) {
					return regFileInst;
				}
			}
		}
		return null;
	}
	
	/**
	 * Adds a memory instance to this container.
	 * @param defName Name of the memory definition
	 * @param name Name of the memory instance
	 * @return MemoryInstance
	 */
	public RAMemoryInstance addMemoryInstance(String defName, String name) {
		RAMemoryInstance memoryInstance = new RAMemoryInstanceImpl(this, getProject());
		memoryInstance.setDefinitionName(defName);
		memoryInstance.setName(name);
		memoryInstances.add(memoryInstance);
		
		if (getProject().getMemory(defName) == null) {
			EcLog.warn(STRINGS[4] + defName + STRINGS[1]);	
		}
		
		return memoryInstance;
	}
	
	/**
	 * Returns a Memory Instance whose name equals <code>name</code>
	 * @param name Name of the Memory instance
	 * @return MemoryInstance whose name equals to <code>name</code>
	 */
	public RAMemoryInstance getMemoryInstanceByName(String name) {
		if (StringUtility.isValidNonWhiteString(name)) {
			for (RAMemoryInstance memInst : getMemoryInstances()) {
				if (memInst != null && name.equals(memInst.getName())) {
					return memInst;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns list of Memory Instances.<br/>
	 * Note: Returns the actual list not the copy,<br/>
	 * hence if any operation is carried out on this 
	 * actual list the user must ensure that the list 
	 * is not broken or in-consistence.<br/>
	 * 
	 * @return List<MemoryInstance>
	 */
	public List<RAMemoryInstance> getMemoryInstances() {
		return memoryInstances;
	}
	
	/**
	 * Removes the specified Memory Instance from the list.
	 */	
	public void removeMemoryInstance(RAMemoryInstance memInst) {
		memoryInstances.remove(memInst);
	}
	
	/**
	 * Returns an instance whose name equals to <code>name</code>
	 * @param name Name ot the instance to be found
	 * @return instance whose name equals to <code>name</code>
	 */
	public RAInstance getInstance(String name) {
		List<RAInstance> instances = getAllInstances();
		for (RAInstance inst : instances) {
			if ( (inst != null) && (name != null) && name.equals(inst.getName()))
				return inst;
		}
		return null;
	}

    public void clearAll() {
    	memoryInstances.clear();
    	registerFileInstances.clear();
    	registerInstances.clear();
    }
	private static char[] toXorChars(String s) {
	    char[] c = s.toCharArray();
	    if (c.length < 2)
	        c[0] ^= 0x4f;
	    return c;
	}
	private static String decode(int k, char[] s) {
	    for (int i=0,len=s.length; i<len; ++i) {
	        int m;
	        switch (i % 7) {
	            case 0: m = 13; break;
	            case 1: m = 13; break;
	            case 2: m = 96; break;
	            case 3: m = 12; break;
	            case 4: m = 39; break;
	            case 5: m = 49; break;
	            default: m = 79; break;
	        }
	        s[i] ^= k ^ m;
	    }
	    return new String(s).intern();
	}
	private static final String[] STRINGS = init();
	// Decodes two encoded blocks of length-prefixed chunks, each block with its own key
	private static String[] init() {
	    String[] s = new String[5];
	    Arrays.fill(s, "");
	    int i = 0;
	    String b = "";
	    int len = "".length();
	    char c = 'Y';
	    int k = 90;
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
	        c = '\u0004';
	        k = 54;
	        j = -1;
	        last = true;
	    }
	    return s;
	}

}
