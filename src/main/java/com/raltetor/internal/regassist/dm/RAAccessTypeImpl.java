package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.apis2.dm.DMUtil;
import com.raltetor.regassist.dm.RAAccessType;
import com.raltetor.regassist.util.StringUtility;
import com.raltetor.svassist.common.util.EcLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RAAccessTypeImpl extends RAAccessType implements Serializable {
  
  private static final Map<String, RAAccessType> types = new HashMap<String, RAAccessType>();
  private final String displayName;
  private final String ovmString;
  private final String uvmString;
  private final boolean swAccess;
  private final boolean hwAccess;
  
  private RAAccessTypeImpl(String displayName, String ovmString, String uvmString, boolean swAccess, boolean hwAccess) {
    this.displayName = displayName;
    this.ovmString = ovmString;
    this.uvmString = uvmString;
    this.swAccess = swAccess;
    this.hwAccess = hwAccess;
    register(displayName, this);
  }
  
  private void register(String name, RAAccessType t) {
    String key = DMUtil.convertName(name);
    types.put(key, t);   
  }
  
  public boolean isSwAccessType() {
    return swAccess;
  }
  
  public boolean isHwAccessType() {
    return hwAccess;
  }

  public String getOVMString() {
    return ovmString;
  }

  public String getUVMString() {
    return uvmString;
  }
  
  /**
     * If successful, this operation will define and register a new AccessType.
     * @param displayName - Human readable name which is used as identifying string
     * @param ovmString  - String used to generate valid OVM code
     * @param uvmString - String used to generate valid UVM code
     * @param swAccess - A boolean value that if true, marks this as a software access type.
     * @param hwAccess - A boolean value that if true, marks this as a hardware access type.
     * @return the new access type, or null if the parameters are invalid or the type already exists
     */
  public static RAAccessType defineNewRAAccessType(String displayName, String ovmString, String uvmString, boolean swAccess, boolean hwAccess) {
    if (StringUtility.isValidNonWhiteString(displayName) && StringUtility.isValidNonWhiteString(ovmString) && StringUtility.isValidNonWhiteString(uvmString)) {

      RAAccessType existingObj = getType(displayName);

      if (existingObj == null) {
        return new RAAccessTypeImpl(displayName, ovmString, uvmString, swAccess, hwAccess);
      } else {
        // Emit an error as Object already exists
        EcLog.warn("Error defining new Access Type, Type '" + existingObj + "' already defined");
      }
    } else {
      // Emit an error that there are bad parameters
      EcLog.error("Error defining new Access Type, missing required information: Display='" + displayName + "' OVM String='" + ovmString + "' UVM String='" + uvmString + "'");
    }
    return null;
  }

  /**
   * Looks up a registered access type by its (converted) display name.
   * @param name
   * @return the registered access type, or null if none
   */
  static public RAAccessType getType(String name) {
    final String key = DMUtil.convertName(name);
    return types.get(key);
  }

  public String toString() {
    return displayName;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result
            + ((displayName == null) ? 0 : DMUtil.convertName(displayName).hashCode());
    result = prime * result + ((ovmString == null) ? 0 : ovmString.hashCode());
    result = prime * result + ((uvmString == null) ? 0 : uvmString.hashCode());
    return result;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (!this.getClass().equals(obj.getClass())) {
      return false;
    }
    RAAccessTypeImpl other = (RAAccessTypeImpl) obj;
    if (displayName == null) {
      if (other.displayName != null) {
        return false;
      }
    } else {
      if (!DMUtil.convertName(displayName).equals(DMUtil.convertName(other.displayName))) {
        return false;
      }
    }
    if (ovmString == null) {
      if (other.ovmString != null) {
        return false;
      }
    } else if (!ovmString.equals(other.ovmString)) {
      return false;
    }
    if (uvmString == null) {
      if (other.uvmString != null) {
        return false;
      }
    } else if (!uvmString.equals(other.uvmString)) {
      return false;
    }
    return true;
  }

  public static void clear() {
    types.clear();
  }

}
