package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.apis2.dm.DMUtil;
import com.raltetor.regassist.apis2.dm.RAContainerII;
import com.raltetor.regassist.apis2.dm.RAObjectImpl;
import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RADefinitionContainer;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAInstanceContainer;
import com.raltetor.regassist.dm.RAMemMap;
import com.raltetor.regassist.dm.RAMemory;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RARegister;
import com.raltetor.regassist.dm.RARegisterFile;
import com.raltetor.regassist.util.StringUtility;
import com.raltetor.svassist.common.util.EcLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class RADefinitionContainerImpl extends RAObjectImpl
        implements RADefinitionContainer, RAContainerII {

    private final List<RARegister> registers = new ArrayList<RARegister>();
    private final List<RAMemory> memories = new ArrayList<RAMemory>();
    private final List<RARegisterFile> registerFiles = new ArrayList<RARegisterFile>();
    private final List<RABlock> blocks = new ArrayList<RABlock>();
    
    public RADefinitionContainerImpl(final RAProject project) {
        super(project);
    }

    @Override
    public RARegister addRegister(final String name) {
        final RARegister register = new RARegisterImpl(getProject());
        register.setName(name);
        registers.add(register);
        return register;
    }

    @Override
    public void renameRegister(final String oldName, final String newName) {
        final RARegister registerDefinition = getRegisterDefinition(oldName);
        if (registerDefinition == null) {
            return;
        }
        registerDefinition.setName(newName);
        // A field carrying the old register name is renamed as well
        if (registerDefinition.getFieldByName(oldName) != null) {
            registerDefinition.getFieldByName(oldName).setName(newName);
        }
    }

    @Override
    public void renameMemory(final String oldName, final String newName) {
        final RAMemory memory = getMemory(oldName);
        if (memory != null) {
            memory.setName(newName);
        }
    }

    @Override
    public RARegisterFile addRegisterFile(final String name) {
        final RARegisterFile file = new RARegisterFileImpl(getProject());
        file.setName(name);
        registerFiles.add(file);
        return file;
    }

    @Override
    public RARegister getRegisterDefinition(final String name) {
        final String[] table = RADefinitionObjectImpl.getTable();
        if (StringUtility.isValidNonWhiteString(name)) {
            for (final RARegister register : getRegisters()) {
                if (table == null && register == null) {
                    continue;
                } else if (name.equals(register.getName())) {
                    return register;
                }
            }
        }
        return null;
    }

    @Override
    public RARegisterFile getRegisterFile(final String name) {
        final String[] table = RADefinitionObjectImpl.getTable();
        if (StringUtility.isValidNonWhiteString(name)) {
            for (final RARegisterFile file : getRegisterFiles()) {
                if (table == null && file == null) {
                    continue;
                } else if (name != null && name.equals(file.getName())) {
                    return file;
                }
            }
        }
        return null;
    }

    @Override
	public RABlock getMemoryMap(String name) {
    	warnOnce();
    	return getBlock(name);
	}
    
    @Override
    public List<RARegisterFile> getRegisterFiles() {
        return registerFiles;
    }

    @Override
    public List<RARegister> getRegisters() {
        return registers;
    }

    @Override
    public void removeRegister(final RARegister register) {
        registers.remove(register);
    }

    @Override
    public void removeRegisterFile(final RARegisterFile file) {
        registerFiles.remove(file);
    }

    @Override
    public List<RAObject> getAllChildren() {
        final List<RAObject> list = new ArrayList<RAObject>(getRegisterFiles());
        list.addAll(getRegisters());
        list.addAll(getMemories());
        list.addAll(getBlocks());
        return list;
    }

    @Override
    public RABlock addMemoryMap(final String name) {
    	warnOnce();
    	final RABlock block = addBlock(name);
    	block.addMap(name+texts[1]).setIsDefault(true);
		return block;
    }

    private static final String[] texts;
    private static boolean warned;
    static {
    	// Packed string: each piece is preceded by its length
    	final String[] decoded = new String[3];
    	Arrays.fill(decoded, "");
    	int index = 0;
    	final String packed = "";
    	final int length = packed.length();
    	char pieceLength = '\u0002';
    	int pos = -1;
    	while (length > 0) {
    		pos++;
    		decoded[index++] = decode(55, toChars(packed.substring(pos, pos + pieceLength)));
    		if ((pos += pieceLength) >= length) {
    			break;
    		}
    		pieceLength = packed.charAt(pos);
    	}
    	texts = decoded;
    	warned = false;
	}
	
	protected static void warnOnce() {
		if (!warned) {
			warned = true;
    		EcLog.warn(texts[2]);
		}
	}
    
	@Override //same as blocks
    public List<RABlock> getMemoryMaps() {
        warnOnce();
    	return getBlocks();
    }

	@Override
	public void removeMemoryMap(RABlock block) {
    	warnOnce();
    	removeBlock(block);
	}

    @Override
    public RAMemory addMemory(final String name) {
        final RAMemory memory = new RAMemoryImpl(getProject());
        memory.setName(name);
        memories.add(memory);
        return memory;
    }

    @Override
    public List<RAMemory> getMemories() {
        return memories;
    }

    @Override
    public RAMemory getMemory(final String name) {
        final String[] table = RADefinitionObjectImpl.getTable();
        if (StringUtility.isValidNonWhiteString(name)) {
            for (final RAMemory memory : getMemories()) {
                if (table == null && memory == null) {
                    continue;
                } else if (name != null && name.equals(memory.getName())) {
                    return memory;
                }
            }
        }
        return null;
    }

    @Override
    public void removeMemory(final RAMemory memory) {
        memories.remove(memory);
    }

    @Override
	public RABlock getBlock(String name) {
        final String[] table = RADefinitionObjectImpl.getTable();
        if (StringUtility.isValidNonWhiteString(name)) {
            for (final RABlock block : getBlocks()) {
                if (table == null && block == null) {
                    continue;
                } else if (name != null && name.equals(block.getName())) {
                    return block;
                }
            }
        }
        return null;
    }
    
    @Override
    public RABlock addBlock(final String name) {
    	if (StringUtility.isValidNonWhiteString(name)) {
    		final RABlock block = new RABlockImpl(getProject());
        	block.setName(name);
        	blocks.add(block);
        	return block;
    	}
		return null;
	}

	@Override
	public List<RABlock> getBlocks() {
		return blocks;
	}
	
	@Override
	public void removeBlock(RABlock block) {
        blocks.remove(block);
	}

    @Override
    public RAObject getObjectByHierName(String hierName) {
        final String[] table = RADefinitionObjectImpl.getTable();
        if (!StringUtility.isValidNonWhiteString(hierName)) {
            // Return the project
            return getProject();
        }
        RAObject object = null;
        RAObject definition = null;
        String instName = null;
        String[] splittedPath = hierName.split("");
        String definitionName;
        if (splittedPath.length == 2) {
            definitionName = splittedPath[1];
        } else {
            definitionName = splittedPath[0];
        }
        splittedPath = definitionName.split(texts[0]);
        if (splittedPath.length == 2) {
            // Definition name followed by an instance name
            definitionName = splittedPath[0];
            instName = splittedPath[1];
        }
        if (StringUtility.isValidNonWhiteString(definitionName)) {
            definition = getRegisterDefinition(definitionName);
            if (definition == null) {
                definition = getRegisterFile(definitionName);
            }
            if (definition == null) {
                definition = getBlock(definitionName);
            }
            if (definition != null) {
                object = definition;
                if (StringUtility.isValidNonWhiteString(instName)) {
                    // Now try to return instance
                    switch (definition.getType()) {
                        case REGISTER:
                            // Register -> Field
                            object = ((RARegister)definition).getFieldByName(instName);
                            break;
                        case REGISTER_FILE:
                            // Register file -> Instance
                            object = findInstance((RAInstanceContainer)definition, instName);
                            break;
                        case MEM_MAP:
                            // Memory map -> Instance
                            object = findInstance((RAInstanceContainer)definition, instName);
                            if (object == null) {
                                // Memory model instance -> Instance
                                object = ((RAMemMap)definition).getMemMapInstanceByName(instName);
                            }
                            break;
                        case REGISTER_BLOCK:
                            // Block -> Instance
                            object = findInstance((RAInstanceContainer)definition, instName);
                            if (object == null) {
                                // Block -> Sub block
                                object = ((RABlock)definition).getSubBlock(instName);
                            }
                            break;
                        default:
                            if (table == null) {
                                object = null;
                            }
                            break;
                    }
                }
            }
        } else if (StringUtility.isValidNonWhiteString(instName)) {
            // Try to find base instance
            object = getProject().getMemMapInstanceByName(instName);
            if (object != null) {
                object = ((RAInstance)object).getDefinition();
            } else {
                // Try top block
                final RABlock block = getProject().getTopBlock();
                if (block != null) {
                    final String blockName = block.getName();
                    if (blockName.equals(instName)) {
                        object = block;
                    } else if (instName.startsWith(DMUtil.DEF_INST_PREFIX)
                            && blockName.equals(instName.substring(DMUtil.DEF_INST_PREFIX.length()))) {
                        object = block;
                    }
                }
            }
        }
        return object;
    }

    private RAObject findInstance(final RAInstanceContainer definition, final String instName) {
        RAObject object = definition.getRegisterInstanceByName(instName);
        if (object == null) {
            object = definition.getMemoryInstanceByName(instName);
            if (object == null) {
                object = definition.getRegisterFileInstanceByName(instName);
            }
        }
        return object;
    }
    
    /**
     * Calls {@link RAObjectImpl#clear()} and empties all definition lists.
     */
    @Override
    public void clearAll() {
        super.clear();
        
        memories.clear();
        registerFiles.clear();
        registers.clear();
        blocks.clear();
    }
    
	// String decoding
	private static char[] toChars(String pieces) {
		char[] r = pieces.toCharArray();
		if (r.length < 2) {
			r[0]^= 0x55;
		}
		return r;
	}
	private static String decode (int key, char[] r) {
		for(int i = 0, l = r.length; i < l; r[i]^=key^n(i++)) {}
		return new String(r).intern();
	}
	private static int n(int i) {
    	final int[] N = new int[] {87,22,30,65,74,60,85};
    	final int n2 = 7;
		return N[i % n2];
	}		
}
