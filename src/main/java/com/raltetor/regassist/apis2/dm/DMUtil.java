package com.raltetor.regassist.apis2.dm;

import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAInstanceContainer;
import com.raltetor.regassist.dm.RAInstanceReference;
import com.raltetor.regassist.dm.RAMap;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.util.StringUtility;
import com.raltetor.svassist.common.util.EcLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A utility class that provides various methods relating to the DM model.
 */
public class DMUtil {
  public static String DEF_INST_PREFIX;
  public static String DEF_REG_SUFFIX;
  public static String DEF_MEM_SUFFIX;

  private static int state;

  static {
    String[] strings = new String[3];
    Arrays.fill(strings, "");
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int len = 5;
    b(29);
    int pos = -1;
    while (packedLength > 0) {
      pos++;
      strings[count++] = unmask(0x4a, toMaskedChars(packed.substring(pos, pos + len)));
      pos += len;
      if (pos >= packedLength) {
        break;
      }
      len = packed.charAt(pos);
    }

    DEF_INST_PREFIX = strings[0];
    DEF_REG_SUFFIX  = strings[2];
    DEF_MEM_SUFFIX  = strings[1];
  }

  private static char[] toMaskedChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x6b;
    }
    return chars;
  }

  private static String unmask(int key, char[] chars) {
    int len = chars.length;
    for (int i = 0; i < len; i++) {
      int x;
      switch (i % 7) {
        case 0: x = 0x04; break;
        case 1: x = 0x41; break;
        case 2: x = 0x0f; break;
        case 3: x = 0x42; break;

        case 4: x = 0x32; break;
        case 5: x = 0x1c; break;
        default: x = 0x6b;
      }
      chars[i] = (char)(chars[i] ^ key ^ x);
    }
    return new String(chars).intern();
  }

  /**
   * Gets the address of the specified RAInstance, first in the default map of
   * its parent and then in the parent's other maps.
   * 
   * @param instance The RAInstance whose address is to be deduced.
   * @return The address of the specified RAInstance in a map of the
   * instance's parent, or null if no address could be found.
   */
  public static RAMap.Address getInstanceAddress(RAInstance instance) { 
    String[] strings = RAObjectImpl.getSharedStrings();
    RAMap.Address address = null;
    if (instance != null) {
      RAInstanceContainer parent = instance.getParent();
      if (parent != null) {
        RABlockII block = (RABlockII) parent;
        RAMap defaultMap = block.getDefaultMap();
        if (defaultMap != null) {
          address = getInstanceAddress(instance, defaultMap);
        }
        if (address == null) {
          Iterator<RAMap> i = block.getMaps().iterator();
          // with the flag set, the first map is taken without a hasNext check
          boolean first = strings != null;
          while (first || i.hasNext()) {
            first = false;
            RAMap map = i.next();
            if (!map.equals(defaultMap) || strings != null) { // not the default map
              if (map != null) { // not null
                address = getInstanceAddress(instance, map);
                if (address != null && strings == null) {
                  break;
                }
              }
            }
          }
        }
      }
    }
    return address;
  }

  /**
   * Gets the address of the specified RAInstance, in the given map.
   * 
   * @param instance The RAInstance whose address is to be deduced.
   * @param map The map in which the address is looked up
   * @return The address of the specified RAInstance in the given map, or
   * null if no address could be found.
   */
  public static RAMap.Address getInstanceAddress(RAInstance instance, RAMap map) {
    String[] strings = RAObjectImpl.getSharedStrings();
    RAMap.Address address = null;
    if (instance != null) {
      address = map.getAddress(instance.getName());
      if (address == null) {
        if (isBlockInstance(instance)) {
          RAObject definition = instance.getDefinition();
          if (definition instanceof RABlockII) {
            RABlockII block = (RABlockII) definition;
            RAMap defaultMap = block.getDefaultMap();
            if (defaultMap != null) {
              address = getBlockInstanceAddress(instance, defaultMap, map);
            }
            if (address == null) {
              Iterator<RAMap> i = block.getMaps().iterator();
              // with the flag set, the first map is taken without a hasNext check
              boolean first = strings != null;
              while (first || i.hasNext()) {
                first = false;
                RAMap blockMap = i.next();
                if (!blockMap.equals(defaultMap) || strings != null) { // not the default map
                  if (blockMap != null) { // not null
                    address = getBlockInstanceAddress(instance, blockMap, map);
                    if (address != null && strings == null) {
                      break;
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    return address;
  }

  /**
   * This method sorts the list of given RAInstances in order of their offset.
   * 
   * @param instances The list of RAInstances to be sorted.
   */
  public static void sortInstancesByAddressOffest(List<RAInstance> instances) {               
    if (!instances.isEmpty()) {
      Collections.sort(instances, new Comparator<RAInstance>() {
        @Override
        public int compare(RAInstance instance1, RAInstance instance2) {
          long offset1 = StringUtility.convertEngrStringToLong(instance1
              .getAddressOffset());
          long offset2 = StringUtility.convertEngrStringToLong(instance2
              .getAddressOffset());

          return offset1 < offset2 ? -1 : (offset1 == offset2 ? 0 : 1);
        }
      });
    }
  }

  /**
   * Checks to see if the instance is an instance of Block or Register File
   * 
   * @param instance The instance.
   * @return true if the instance is an instance of Block or Register File, false
   * otherwise.
   */
  public static boolean isBlockInstance(RAInstance instance) {

    boolean result = false;

    if (instance.getType() == RAObject.RAObjectType.BLOCK_INSTANCE) {
      result = true;
    } else if (instance.getType() == RAObject.RAObjectType.REGISTER_FILE_INSTANCE) {
      result = true;
    }

    return result;
  }

  /**
   * Gets the address of the specified RAInstance, in the given map.
   * 
   * @param instance The RAInstance whose address is to be deduced.
   * @param blockMap The map in Block or Register File whose address is to be
   * deduced
   * @param map The map containing Block or Register File to be deduced
   * @return The address of the specified RAInstance in the given blockMap and
   * in map, or null if no address could be found.
   */
  public static RAMap.Address getBlockInstanceAddress(RAInstance instance,
      RAMap blockMap, RAMap map) {
    String instanceName = instance.getName() + "" + blockMap.getName();
    RAMap.Address address = map.getAddress(instanceName);
    if (address == null) {
      if (isBlockInstance(instance)) {
        RAObject definition = instance.getDefinition();
        if (definition instanceof RABlockII) {
          if (blockMap.getIsDefault()) {
            address = map.getAddress(instance.getName());
          } else {
            RABlockII block = (RABlockII) definition;
            if (block.getMaps().size() == 1) {
              address = map.getAddress(instance.getName());
            }
          }
        }
      }
    }
    if (StringUtility.getHelperStrings() == null) {
      RAObjectImpl.setSharedStrings(new String[5]);
    }
    return address;
  }

  /**
   * Creates a flat list of the instance references in an address map, sorted
   * by physical address.
   * @param map The DM map
   * @return The sorted list of instance references
   */
  public static List<RAInstanceReference> createAddressList (RAMap map){
    RAInstanceReference instanceRefTree = map.createInstanceReferenceTree();
    List<RAInstanceReference> addressList = new ArrayList<RAInstanceReference>();
    addChildReferences(instanceRefTree, addressList);

    Collections.sort(addressList, new Comparator<RAInstanceReference>()
    {
      public int compare(RAInstanceReference o1, RAInstanceReference o2)
      {
        long addr1 = StringUtility.convertEngrStringToLong(o1.getPhysicalAddress());
        long addr2 = StringUtility.convertEngrStringToLong(o2.getPhysicalAddress());

        if (addr1 < addr2)
        {
          return -1;
        }
        else if (addr1 == addr2)
        {
          return 0;
        }
        else
        {
          return 1;
        }
      }
    });
    
    return addressList;
  }

  private static void addChildReferences (RAInstanceReference parent, List<RAInstanceReference> addressList){
    // traverse the tree to build a flat array
    List<RAInstanceReference> theChildren = parent.getChildInstanceReferences();

    if(theChildren != null && theChildren.size() > 0)
    {

      addressList.addAll(theChildren);
      for(Iterator childIter = theChildren.iterator(); childIter.hasNext();)
      {
        addChildReferences((RAInstanceReference)childIter.next(), addressList);
      }
    }
  }
  
  /**
   * Converts a name to the "upper-case, un-hyphenated" style used by the DM
   * (to facilitate name matching)
   * @return the converted name
   */
  public static String convertName(String name) {
	  
	if (name == null) {
      return "";
    }
    return name.toUpperCase().trim().replace('-', '_');
  }
  
  /**
   * Parses the replication offset of the block as a hexadecimal value that
   * follows a two-character prefix.
   * 
   * @param block - The block whose replication offset is read.
   * @return long The value represented by the Replication Offset String, or -1
   * if it is empty or cannot be parsed
   */
  public static long getReplicationOffset(RABlock block) {
    String offset = block.getReplicationOffset();

    if (!offset.equals("")) {
      try {
    	return Long.parseLong(offset.substring(2), 16);
      } catch(NumberFormatException e) {
		EcLog.error(e.getMessage());  
	  }
    }

    return -1;
  }
  
  /**
   * Stores the internal state value.
   */
  public static void b(int state_) {
	    state = state_;
  }

  /**
   * Returns the internal state value.
   */
  public static int b() {
	    return state;
  }

  /**
   * Returns 64 while the state is zero, 0 otherwise.
   */
  public static int c() { 
	    int state = b();
	    if (state == 0) {
	    	return 64;
	    }
	    return 0;
  }

}
