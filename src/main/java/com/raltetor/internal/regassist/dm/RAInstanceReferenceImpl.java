package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.apis2.dm.RAInstanceReferenceII;
import com.raltetor.regassist.apis2.dm.RAObjectImpl;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAInstanceReference;
import com.raltetor.regassist.dm.RAMap;
import com.raltetor.regassist.util.StringUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RAInstanceReferenceImpl extends RAObjectImpl implements RAInstanceReferenceII {

	private List<RAInstanceReference>childInstanceReferences = new ArrayList<RAInstanceReference>();
	private final RAInstance instance;  //top level, this may be null
	private final RAInstanceReference parent; //parent is null only for top
	private final RAMap map; //this may be null
	private String physicalAddress = "";

	public RAInstanceReferenceImpl(RAInstance instance, RAMap map, 
			RAInstanceReference parent, RAMap.Address address) {
		super(parent == null ? null : parent.getProject());
		this.instance = instance;
		this.parent = parent;
		this.map = map;
		long parentAddressVal = 0;
		if (parent != null && StringUtility.isValidNonWhiteString(parent.getPhysicalAddress())) {
			parentAddressVal = StringUtility.convertEngrStringToLong(parent.getPhysicalAddress());
		}
		
		long mapOffset = 0;
		if (map != null && StringUtility.isValidNonWhiteString(map.getAddressOffset())) {
			mapOffset = StringUtility.convertEngrStringToLong(map.getAddressOffset());
		}
		long addressOffset = 0;
		String offsetStr = address.getOffsetAddress();
		if (parent != null && offsetStr != null && StringUtility.isValidEngrString(offsetStr)) {
			addressOffset = StringUtility.convertEngrStringToLong(offsetStr);
		}
		long currAddressVal = parentAddressVal + mapOffset + addressOffset;
		physicalAddress = StringUtility.hexFormat(currAddressVal,0);
	}
	
	public RAInstanceReferenceImpl(RAMap map) { //this is for the head only
		super(null);
		this.parent=null;
		this.instance=null;
		this.map = map; //this could be null
		//set the top level to zero;
		physicalAddress = StringUtility.hexFormat(0L, 0);
	}
	
	public RAInstance getInstance() {
		return instance;
	}

	public String getPhysicalAddress() {
		return physicalAddress;
	}

	@Override
	public List<RAInstanceReference> getChildInstanceReferences() {
		return childInstanceReferences;
	}

	@Override
	public RAInstanceReference getParent() {
		return parent;
	}

	public String toString() {
		return new StringBuilder().append(physicalAddress).append(" ").append(instance)
				.append(strings[0]).append(map).append(strings[1]).append(parent).toString();
	}

	@Override
	public String getHierarchicalName() {
		String parentStr = parent == null ? "" : parent.getHierarchicalName();
		return new StringBuilder().append(parentStr).append('.').append(instance != null ? instance.getName() : map == null ? "" : map.getBlock().getName()).toString();
	}

	@Override
	public RAObjectType getType() {
		return null;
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
			  return decrypt(3, toKeyedChars(raw));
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
		strings = h.nextStrings('\u0006');
	}
	private static char[] toKeyedChars(String p) {
		char[] chars = p.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 100);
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
		      k = 0x17;
		      break;
		    case 1: 
		      k = 19;
		      break;
		    case 2: 
		      k = 82;
		      break;
		    case 3: 
		      k = 50;
		      break;
		    case 4: 
		      k = 110;
		      break;
		    case 5: 
		      k = 0xE;
		      break;
		    case 6: 
		    default: 
		      k = 100;
		    }
		    c = (char) (c ^ (key ^ k));
		    chars[i] = c;
		  }
		  return new String(chars).intern();
		}
}
