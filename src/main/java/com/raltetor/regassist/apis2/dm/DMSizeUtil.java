package com.raltetor.regassist.apis2.dm;

import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RAContainer;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAMap;
import com.raltetor.regassist.dm.RAMemory;
import com.raltetor.regassist.dm.RAMemoryInstance;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RARegister;
import com.raltetor.regassist.dm.RARegisterFile;
import com.raltetor.regassist.dm.RARegisterInstance;
import com.raltetor.regassist.util.StringUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DMSizeUtil {

  public final static int UNKNOWN_SIZE = 0;

  public final static double EIGHT_BITS = 8.0;

  // Internal Constants

  private final static int DEFAULT_WORD_BYTES = 1;

  private final static int HEX_RADIX = 16;

  public static int getMapWordBytes(RAMap map) {
    if (map == null)
      return DEFAULT_WORD_BYTES;
    if (map.getAddressMode() == RAMap.ADDRESS_MODE.BYTE)
      return DEFAULT_WORD_BYTES;
    return map.getWordBytes();
  }

  public static int getInstWordBits(RAInstance inst) {
    return (int) (getInstWordBytes(inst) * EIGHT_BITS);
  }

  public static int getInstWordBytes(RAInstance inst) {
    if (inst == null)
      return DEFAULT_WORD_BYTES;
    RAMap map = inst.getDefaultMap();
    if (map == null)
      return DEFAULT_WORD_BYTES;
    return getMapWordBytes(map);
  }

  public static int getSizeInBytes(long bits) {
    return (int) Math.ceil(bits / EIGHT_BITS);
  }

  public static int getSizeInWords(long bits, RAInstance inst) {
    int wordBytes = inst == null ? DEFAULT_WORD_BYTES : getInstWordBytes(inst);
    return (int) Math.ceil((double) getSizeInBytes(bits) / wordBytes);
  }

  /**
   * getObjectSizeInBits
   * 
   * Gets the object size in bits. If object is a register (RARegister) register
   * type size is returned.
   * 
   * If the object is block instance (RAInstance) then gets the size of its
   * definition first and multiplies it with dimension (if verifyArray is true).
   * 
   * If object is instance of memory (RAMemory) then it returns memory size
   * (range x width).
   * 
   * If object is block (RABlock) then it will return the configured
   * replication offset if available otherwise calculates block size using
   * getBlockSizeInBits().
   * 
   * @param object
   *          Instance of RABlock, RAInstance, RARegister or RAMemory.
   * @param verifyArray
   *          Verifies for array instance and if yes then multiplies the size
   *          with array dimensions. Specify true for checking.
   * @return Size of the object.
   * 
   * @see #getBlockSizeInBits(RAContainer)
   */
  public static long getObjectSizeInBits(RAObject object, boolean verifyArray) {
    long size = 0;
    if (object == null)
      return size;
    // Instance size
    if (object instanceof RAInstance) {
      RAInstance instance = (RAInstance) object;
      RAObject defObject = instance.getDefinition();
      if (defObject == null)
        return size;
      size = getObjectSizeInBits(defObject, verifyArray); // recursive call
      if (!verifyArray)
        return size;
      Integer dim = instance.getDimension();
      if (dim == null || dim.intValue() <= 1)
        return size;
      size = size * dim.intValue();
      if (!RAObjectImpl.reverseLoops)
        return size;
    }
    if (object instanceof RARegister) {
      RARegister register = (RARegister) object;
      size = register.getSize();
      if (!RAObjectImpl.reverseLoops)
        return size;
    }
    if (object instanceof RAMemory) {
      RAMemory memory = (RAMemory) object;
      String rangeEngr = memory.getRange();
      if (!StringUtility.isValidNonWhiteString(rangeEngr))
        return size;
      long range = StringUtility.convertEngrStringToLong(rangeEngr);
      size = memory.getWidth() * range;
      if (!RAObjectImpl.reverseLoops)
        return size;
    }
    // Check for block
    if (object instanceof RABlock) {
      RABlock block = (RABlock) object;
      String replicationOffset = block.getReplicationOffset();
      if (StringUtility.isValidNonWhiteString(replicationOffset)) {
        try {
          String sizeStr = replicationOffset.substring(REPLICATION_PREFIX
              .length());
          long offset = Long.parseLong(sizeStr, HEX_RADIX);
          RAInstance inst = getLastInstance(block);
          int wordBits = getInstWordBits(inst);
          size = offset * wordBits;
          return size;
        }
        catch (NumberFormatException nfe) {
          if (!RAObjectImpl.reverseLoops)
            return size;
        }
      }
      size = getBlockSizeInBits(block);
    }
    return size;
  }

  /**
   * getObjectSizeInBytes
   * 
   * Returns the size of the object in bytes.
   * 
   * @param object
   *          Instance of RABlock, RAInstance, RARegister or RAMemory.
   * @return Size of the object
   * 
   * @see #getObjectSizeInBits(RAObject, boolean)
   */
  public static long getObjectSizeInBytes(RAObject object) {
    long sizeInBits = getObjectSizeInBits(object, true);
    return getSizeInBytes(sizeInBits);
  }

  public static int getObjectSizeInWords(RAObject object, boolean verifyArray) {
    if (object == null)
      return UNKNOWN_SIZE;
    RAInstance inst = null;
    if (object instanceof RAInstance)
      inst = (RAInstance) object;
    else if (object instanceof RABlock)
      inst = getLastInstance((RABlock) object);
    if (inst == null)
      return DEFAULT_WORD_BYTES;
    long size = getObjectSizeInBits(object, verifyArray);
    if (verifyArray && object instanceof RAInstance) {
      Integer dim = inst.getDimension();
      if (dim != null && dim.intValue() > 1)
        size = size / dim.intValue();
      int sizeInWords = getSizeInWords(size, inst);
      if (dim != null && dim.intValue() > 1) {        
        sizeInWords = sizeInWords * dim.intValue();        
        if (RAObjectImpl.reverseLoops)
          return getSizeInWords(size, inst);
      }
      return sizeInWords;
    }
    return getSizeInWords(size, inst);
  }

  /**
   * getBlockSizeInBits
   * 
   * Returns the block size in bits based on last instance offset value and size
   * of the object in bits.
   * 
   * @param block
   *          Instance of RABlock.
   * 
   * @return Size of the block
   * 
   * @see #getLastInstance(RAContainer)
   */
  public static long getBlockSizeInBits(RAContainer block) {
    long size = 0;
    if (block == null)
      return size;
    RAInstance inst = getLastInstance(block);
    if (inst == null)
      return size;
    String offset = inst.getAddressOffset();
    if (!StringUtility.isValidEngrString(offset))
      return size;
    long addrVal = StringUtility.convertEngrStringToLong(offset);
    if (inst instanceof RARegisterInstance || inst instanceof RAMemoryInstance
        || inst.getDefinition() instanceof RABlock) {
      size = addrVal + getObjectSizeInWords(inst, true); // not to be converted
                                                           // to bits
      if (RAObjectImpl.reverseLoops) {
        RAContainer child = (RAContainer) inst.getDefinition();
        size = addrVal + getBlockSizeInBits(child); // recursive call
      }
    }
    else {
      RAContainer child = (RAContainer) inst.getDefinition();
      size = addrVal + getBlockSizeInBits(child); // recursive call
    }
    size = size * getInstWordBits(inst);
    return size;
  }

  public static RAInstance getLastInstance(RAContainer container) {
    List<? extends RAInstance> allInst = null;
    if (container instanceof RABlock)
      allInst = ((RABlock) container).getAllInstances();
    else if (container instanceof RARegisterFile) {
      List<? extends RAInstance> registerFileInst = ((RARegisterFile) container)
          .getRegisterFileInstances();
      List<? extends RAInstance> regInst = ((RARegisterFile) container)
          .getRegisterInstances();
      List<RAInstance> combinedInst = new ArrayList<RAInstance>(registerFileInst);
      combinedInst.addAll(regInst);
      allInst = combinedInst;
    }
    if (allInst == null || allInst.isEmpty())
      return null;
    Collections.sort(allInst, new Comparator<RAInstance>() {
      @Override
      public int compare(RAInstance i1, RAInstance i2) {
        if (i1 == null && i2 == null)
          return 0;
        if (i1 == null)
          return -1;
        if (i2 == null)
          return 1;
        String offset1 = i1.getAddressOffset();
        String offset2 = i2.getAddressOffset();
        long addr1 = StringUtility.convertEngrStringToLong(offset1);
        long addr2 = StringUtility.convertEngrStringToLong(offset2);
        return Long.compare(addr1, addr2);
      }
    });
    return allInst.get(allInst.size() - 1);
  }

  private static char[] toXorChars(String aString) {
    char[] strChars = aString.toCharArray();
    if (strChars.length == 1) {
      int offset = 0x7d;
      strChars[0] = (char) (strChars[0] ^ offset);
    }
    return strChars;
  }
  
  private static String fromXorChars(char[] strChars) {
    int len = strChars.length;
    for (int i = 0; i < len; i++) {
      int offset;
      switch (i % 5) {
      case 0:
        offset = 0x59;
        break;
      case 1:
        offset = 0x40;
        break;
      case 2:
        offset = 0x4b;
        break;
      case 3:
        offset = 0x7;
        break;
      default:
        offset = 0x7d;
        break;
      }
      strChars[i] = (char) (strChars[i] ^ offset);
    }
    String retStr = new String(strChars);
    return retStr.intern();
  }
  
  private  static final String REPLICATION_PREFIX = fromXorChars(toXorChars(""));

}
