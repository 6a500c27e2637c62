package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.apis2.dm.DMUtil;
import com.raltetor.regassist.apis2.dm.RABlockII;
import com.raltetor.regassist.apis2.dm.RAObjectImpl;
import com.raltetor.regassist.dm.RAAccessType;
import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAInstanceContainer;
import com.raltetor.regassist.dm.RAInstanceReference;
import com.raltetor.regassist.dm.RAMap;
import com.raltetor.regassist.dm.RAProject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RAMapImpl extends RAObjectImpl implements RAMap {
	
	private boolean isDefault = false; 
	private final Map<String, RAMap.Address> addresses = new HashMap<String, Address>();
	private final RAInstanceContainer container; //this could be a block or memmap
	private String addressOffset = strings[2]; 
	private int wordBytes = 4;
	private RAMap.ADDRESS_MODE addressMode = ADDRESS_MODE.BYTE; //default
	private RAMap.ENDIAN endian = ENDIAN.UVM_LITTLE_ENDIAN; //default

	public RAMapImpl (RAProject project, RAInstanceContainer container) {
		super(project);
		this.container = container;
	}
	@Override
	public Address addAddress(String addressName, String offset, RAAccessType accessType) {
		Address addr = new AddressImpl(this, addressName);
		if (accessType != null) {
			addr.setAccessType(accessType);
		}
		addr.setOffsetAddress(offset);
		addresses.put(addressName, addr);
		return addr;
	}

	@Override
	public Address getAddress(String addressName) {
		return addresses.get(addressName);
	}
	
	@Override
	public void removeAddress(String addressName) {
		addresses.remove(addressName);
	}
	
	@Override
	public boolean getIsDefault() {
		return isDefault;
	}

	@Override
	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
	

	@Override
	public void setWordBytes(int wordBytes) {
		this.wordBytes = wordBytes;
	}

	@Override
	public int getWordBytes() {
		return wordBytes;
	}

	@Override
	public void setAddressMode(ADDRESS_MODE addressMode) {
		this.addressMode = addressMode;

		//	Update subBlock map's address mode if top block.
		RABlock topBlock = getProject().getTopBlock();
		if ((topBlock != null) && !topBlock.getMaps().isEmpty() && (topBlock.getMaps().get(0) == this)) {
			for (RAInstance inst : getProject().getTopBlock().getSubBlocks()) {
				if((inst.getName() != null) && !inst.getName().equals("")) {
					RABlock subBlock = getProject().getBlock(inst.getName() + strings[0]);
					if (subBlock != null) {
						List <RAMap> maps = subBlock.getMaps();
						if( maps!=null&&maps.size()>0) {
							maps.get(0).setAddressMode(topBlock.getMaps().get(0).getAddressMode());
							maps.get(0).setWordBytes(topBlock.getMaps().get(0).getWordBytes());
						};
					}
				}
			}
		}
	}

	@Override
	public ADDRESS_MODE getAddressMode() {
		return addressMode;
	}

	@Override
	public void setEndian(ENDIAN endian) {
		this.endian = endian;
	}

	@Override
	public ENDIAN getEndian() {
		return endian;
	}

	public RAInstanceReference createInstanceReferenceTree() {
		RAInstanceReferenceImpl top = new RAInstanceReferenceImpl(this); //pass a null for the instance
		buildReferences(top, container, this);
		return top;
	}

	private static void buildReferences(RAInstanceReference parent, RAInstanceContainer instanceContainer, RAMapImpl ramap) {
		Set<String> instMapNames= ramap.addresses.keySet();
		//recursively travel
		String [] paths;
		RAInstanceReferenceImpl child;
		RAInstance instance;
		RAMap map;
		for (String name : instMapNames) {
			RABlockII definition;

			instance = null;
			map = null;
			definition = null;
			if (name.indexOf('.') >= 0) {
				// "inst.map" or an invalid name
				paths = name.split(strings[3]);
				if (paths.length == 2) {
					instance=instanceContainer.getInstance(paths[0]);
					if(instance != null && DMUtil.isBlockInstance(instance)) {
						definition = (RABlockII) instance.getDefinition();
						map = definition.getMap(paths[1]);
					}
				}
			}
			if (instance == null) {
				// "inst", or a name that was not resolved as "inst.map"
				instance = instanceContainer.getInstance(name);
				if(instance != null && DMUtil.isBlockInstance(instance)) {
					definition = (RABlockII) instance.getDefinition();
					map = definition.getDefaultMap();
				}
			}
			if (instance != null) {
				child = new RAInstanceReferenceImpl(instance, map, parent, ramap.getAddress(name));
				parent.getChildInstanceReferences().add(child);
				if (definition != null && map != null) {
					buildReferences(child, definition, (RAMapImpl)map);
				}
			}
		}
	}
	
	@Override
	public RAObjectType getType() {
		return RAObjectType.REGISTER_MAP;
	}
	
	public String toString() {
		return new StringBuilder(strings[4]).append(getName()).append(strings[1]).append(isDefault).append("").toString();
	}
	//-------------------------------------------------------//
	//                AddressImpl sub-classes		     	 //
	//-------------------------------------------------------//
	private static class AddressImpl implements Address {
		private RAMapImpl map;
		private String name = "";
		private String offsetAddress = ""; //offset relative to the map's base address
		private RAAccessType accessType = null;
		private boolean isDefaultAccessType = false;
		
		public AddressImpl(RAMapImpl map, String name) {
			this.map = map;
			this.name = name;
		}
		
		@Override
		public RAAccessType getAccessType() {
			return accessType;
		}
		public String getOffsetAddress() {
			return offsetAddress;
		}
		@Override
		public void setAccessType(RAAccessType accessType) {
			this.accessType = accessType;
			isDefaultAccessType = false;
		}
		@Override
		public void setOffsetAddress(String offsetAddress) {
			this.offsetAddress = offsetAddress;
		}
		public String toString() {
			return new StringBuilder(strings[1]).append(offsetAddress).append(strings[0]).append(accessType).append("").toString();
		}
		@Override
		public void setIsDefaultAccessType(boolean isDefaultAccessType) {
			this.isDefaultAccessType = isDefaultAccessType;
		}
		@Override
		public boolean getIsDefaultAccessType() {
			return isDefaultAccessType;
		}
		
		private static final java.lang.String[] strings;
		static {
			class StringHolder {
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
				  finished = !(cursor < length);
				  return decrypt(84, toKeyedChars(raw));
				}
				//the first length is given, every later length precedes its string
				String[] nextStrings(char firstLength) {
				  String[] ret = new String[2];
				  Arrays.fill(ret, "");
				  int index = 0;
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
			strings = h.nextStrings('\r');
		}
		private static char[] toKeyedChars(String p) {
			char[] chars = p.toCharArray();
			if (chars.length < 2) {
				chars[0] = (char) (chars[0] ^ 0x58);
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
			      k = 0x5C;
			      break;
			    case 1: 
			      k = 0x5D;
			      break;
			    case 2: 
			      k = 0x12;
			      break;
			    case 3: 
			      k = 0x49;
			      break;
			    case 4: 
			      k = 0x64;
			      break;
			    case 5: 
			      k = 0x56;
			      break;
			    case 6: 
			    default: 
			      k = 0x58;
			    }
			    c = (char) (c ^ (key ^ k));
			    chars[i] = c;
			  }
			  return new String(chars).intern();
			}
	}
	private static final java.lang.String[] strings;
	static {
		class StringHolder {
			private int cursor;
			private boolean finished;
			private final int length;
			private final String encrypted;
			private final int key;
			StringHolder(String encrypted, int key) {
			  this.encrypted = encrypted;
			  this.length = encrypted.length();
			  this.cursor = 0;
			  this.key = key;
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
			  finished = !(cursor < length);
			  return decrypt(key, toKeyedChars(raw));
			}
			//fills ret from index on and returns the next free index;
			//the first length is given, every later length precedes its string
			int nextStrings(String[] ret, int index, char firstLength) {
			  if (length > 0) ret[(index++)] = getString(firstLength);
			  while (length > 0 && hasNext()) {
			    char c = getLength();
			    ret[(index++)] = getString(c);
			  }
			  return index;
			}
		}
		
		String[] ret = new String[5];
		Arrays.fill(ret, "");
		int index = new StringHolder("", 1).nextStrings(ret, 0, '\u0004');
		new StringHolder("", 19).nextStrings(ret, index, '\u0002');
		strings = ret;
	}
	private static char[] toKeyedChars(String p) {
		char[] chars = p.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 87);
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
		      k = 0x63;
		      break;
		    case 1: 
		      k = 0x76;
		      break;
		    case 2: 
		      k = 0x27;
		      break;
		    case 3: 
		      k = 0xE;
		      break;
		    case 4: 
		      k = 0x5E;
		      break;
		    case 5: 
		      k = 0x67;
		      break;
		    case 6: 
		    default: 
		      k = 0x57;
		    }
		    c = (char) (c ^ (key ^ k));
		    chars[i] = c;
		  }
		  return new String(chars).intern();
		}
	
	@Override
	public RAInstanceContainer getBlock() {
		return container;
	}
	@Override
	public String getAddressOffset() {
		return addressOffset;
	}
	@Override
	public void setAddressOffset(String addressOffset) {
		this.addressOffset = addressOffset;
	}
}
