/*
 * Keeps an ordered list of memory-map instances for an owning instance container, and is the store
 * that RAMemMapImpl forwards to. addMemMapInstance creates an RAMemMapInstanceImpl tied to that
 * container, sets its definition name and name, and appends it. Only then does it check the
 * project for a memory map with that definition name, logging an error but still returning the
 * instance when none is found. Lookups scan the list by name. Log text comes from encoded
 * fragments unpacked once when the class loads.
 */
package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.apis2.dm.RAContainerII;
import com.raltetor.regassist.apis2.dm.RAObjectImpl;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAInstanceContainer;
import com.raltetor.regassist.dm.RAMemMapInstance;
import com.raltetor.regassist.dm.RAMemMapInstanceContainer;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.util.StringUtility;
import com.raltetor.svassist.common.util.EcLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class RAMemMapInstanceContainerImpl extends RAObjectImpl implements RAMemMapInstanceContainer, RAContainerII{

	private final RAInstanceContainer container; 
	/**
	 * Insertion order is kept and duplicate names are allowed, so getMemMapInstanceByName returns
	 * the first match.
	 */
	private List<RAInstance> memMapInstances = new ArrayList<RAInstance>();

	public RAMemMapInstanceContainerImpl(RAInstanceContainer container, RAProject project) {
		super(project);
		this.container = container;
	}

	@Override
	public RAObjectType getType() {
		return RAObjectType.NONE;
	}

	@Override
	public RAInstance addMemMapInstance(String memMapInstDefName, String memMapInstName) {
		RAMemMapInstance memMapInst = new RAMemMapInstanceImpl(container, getProject());
		memMapInst.setDefinitionName(memMapInstDefName);
		memMapInst.setName(memMapInstName);
		// The instance is stored before the definition check, so an unknown definition name still
		// leaves it in the list.
		getMemMapInstances().add(memMapInst);
		
		//check if memMapInstDefName names a valid definition
		if(getProject().getMemoryMap(memMapInstDefName) == null) {
			// The error text places the definition name between two decoded fragments; logging
			// does not stop the add.
			String message = new StringBuilder(strings[1]).append(memMapInstDefName).append(strings[0]).toString();
			EcLog.error(message);
		}
		
		return memMapInst;
	}

	@Override
	public List<RAInstance> getMemMapInstances() {
		return memMapInstances;
	}

	@Override
	public void removeMemMapInstance(RAInstance memMapInst) {
		// The list removes by equals, so only the first matching element goes; an absent instance
		// is ignored.
		getMemMapInstances().remove(memMapInst);
	}

	@Override
	public List<RAObject> getAllChildren() {
		// A fresh list is built, so callers may change it without touching the stored instances.
		List<RAObject> children = new ArrayList<RAObject>();
		children.addAll(getMemMapInstances());
		return children;
	}

	@Override
	public RAInstance getMemMapInstanceByName(String name) {
		// Names rejected by isValidNonWhiteString return null without scanning the list.
		if (!StringUtility.isValidNonWhiteString(name) ) {
			return null;
		}
		for (RAInstance inst : getMemMapInstances()) {
			//null instances are skipped; an instance name can be null
			if (inst != null && name != null && name.equals(inst.getName())) {
				return inst;
			}
		}
		return null;
	}

	@Override
	public void clearAll() {
		// Clears the stored list in place, so a list obtained earlier from getMemMapInstances is
		// emptied too.
		memMapInstances.clear();
	}
	
	private static final String[] strings;
	static { class StringHolder {
			private int cursor;
			private boolean finished;
			private final int length;
			private final String encrypted;
			StringHolder(String encrypted) {
			  this.encrypted = encrypted;
			  this.length = encrypted.length();
			  this.cursor = 0;
			}
			
			boolean hasNext(){
			  return !finished;
			}
			
			private char getLength() {
			  cursor++;
			  return encrypted.charAt(cursor - 1);
			}
			
			private java.lang.String getString(int num) {
			  int end = cursor + num;
			  String raw = encrypted.substring(cursor,end);
			  cursor += num;
			  // finished turns true once the cursor reaches the end of the encoded text, which
			  // ends the loop in nextStrings.
			  finished = !(cursor < length);
			  return decrypt(87, toKeyedChars(raw));
			}
			
			//the first length is given, every later length precedes its string
			String[] nextStrings(char firstLength) {
			  // Room for two strings; slots left unfilled stay empty strings rather than null.
			  String[] ret = new String[2];
			  Arrays.fill(ret, "");
			  int index = 0;
			  // The first piece's length comes from the argument; after it, each piece is preceded
			  // by one char holding its length, read by getLength.
			  if (length > 0) ret[(index++)] = getString(firstLength);
			  while (length > 0 && hasNext()) {
			    char c = getLength();
			    ret[(index++)] = getString(c);
			  }
			  return ret;
			}
		}
		
		StringHolder h = new StringHolder(""
		);
		strings = h.nextStrings('Y');
	}
	private static char[] toKeyedChars(String p) {
		char[] chars = p.toCharArray();
		// Single-char pieces get an extra XOR before the main pass.
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 127);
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
		      k = 0x59;
		      break;
		    case 1: 
		      k = 0x17;
		      break;
		    case 2: 
		      k = 0x50;
		      break;
		    case 3: 
		      k = 0x55;
		      break;
		    case 4: 
		      k = 0x7B;
		      break;
		    case 5: 
		      k = 0x15;
		      break;
		    case 6: 
		    default: 
		      k = 0x7F;
		    }
		    // Each char is XORed with the key combined with a constant chosen by position modulo
		    // 7, so applying the same pass twice restores the input.
		    c = (char) (c ^ (key ^ k));
		    chars[i] = c;
		  }
		  // Interning makes equal decoded strings share one instance.
		  return new String(chars).intern();
		}
}
