package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.dm.RAAccessType;
import com.raltetor.regassist.dm.RAMemoryElement;
import com.raltetor.regassist.dm.RAProject;

public abstract class RAAddressBlockImpl extends RADefinitionObjectImpl implements RAMemoryElement {
	private String addressOffset;
	private Boolean isVolatile;
	protected RAAccessType access = null;
	private String resetValue = "";
	private String resetMask;
	protected RAAccessType hwAccess = null;
	private String swResetValue;
	private String swResetMask;
	private Boolean external = false;

	public RAAddressBlockImpl( RAProject project) {
		super( project);
	}
	public String getAddressOffset() {
		return addressOffset;
	}

	public void setAddressOffset(String addressOffset) {
		this.addressOffset = addressOffset;
	}

	public Boolean getIsVolatile() {
		return isVolatile;
	}

	public void setIsVolatile(Boolean isVolatile) {
		this.isVolatile = isVolatile;
	}

	public RAAccessType getAccess() {
		if (access != null) {
			return access;
		}

		return RAAccessType.DEFAULT_SW_ACCESS;
	}

	public void setAccess(RAAccessType access) {
		if ((access == null) || access.isSwAccessType()) {
			this.access = access;
		} else {
			throw new IllegalArgumentException(strings[4] +
					(access != null ? access.toString() : strings[5]) + "");
		}
	}

	public String getResetValue() {
		return resetValue;
	}

	public void setResetValue(String resetValue) {
		this.resetValue = resetValue;
	}

	public String getResetMask() {
		return resetMask;
	}

	public void setResetMask(String resetMask) {
		this.resetMask = resetMask;
	}

	public RAAccessType getSwAccess() {
		return getAccess();
	}
	public void setSwAccess(RAAccessType access) {
		setAccess(access);
	}
	
	public RAAccessType getHwAccess() {
		if (hwAccess != null) {
			return hwAccess;
		}

		return RAAccessType.DEFAULT_HW_ACCESS;
	}

	public void setHwAccess(RAAccessType hwAccess) {
		if ((hwAccess == null) || hwAccess.isHwAccessType()) {
			this.hwAccess = hwAccess;
		} else {
			throw new IllegalArgumentException(strings[7] + 
					(hwAccess != null ? hwAccess.toString() : strings[0]) + "");
		}
	}

	public String getSwResetValue() {
		return swResetValue;
	}

	public void setSwResetValue(String resetValue) {
		this.swResetValue = resetValue;
	}

	public String getSwResetMask() {
		return swResetMask;
	}

	public void setSwResetMask(String resetMask) {
		this.swResetMask = resetMask;
	}

	public Boolean isExternal() {
		return external;
	}

	public void setExternal(Boolean external) {
		this.external = external;
	}

	public String toString() {
		return new StringBuilder().append(getName()).append(strings[1]).append(access).append(strings[6]).append(addressOffset).append(strings[2]).append(resetMask).append(strings[3]).append(resetValue).toString();
	}

  // Local string decryption 
  private static final String[] strings;
  static {
    String[] decoded = new String[8];
    java.util.Arrays.fill(decoded, "");
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0004';
    int pos = -1;
    outer: while (dataLength > 0) {
      int key = 22;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        String value = decode(key, toChars(chunk));
        switch (stage) {
          case 0:
            decoded[count++] = value;
            if ((pos += chunkLength) < dataLength) {
              chunkLength = data.charAt(pos);
              break;
            }
            break outer;
          default:
            decoded[count++] = value;
            if ((pos += chunkLength) < dataLength) {
              chunkLength = data.charAt(pos);
              continue outer;
            }
            data = "";
            dataLength = ""
                .length();
            chunkLength = '\u0010';
            pos = -1;
            break;
        }
        key = 117;
        pos++;
        chunk = data.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
    strings = decoded;
  }

  private static char[] toChars(String s) {
    char[] cs = s.toCharArray();
    if (cs.length < 2) {
      cs[0] ^= 0x5d;
    }
    return cs;
  }

  private static String decode(int key, char[] cs) {
    for (int index = 0; index < cs.length; index++) {
      int mask;
      switch (index % 7) {
      case 0: 
        mask = 42;
        break;
      case 1: 
        mask = 100;
        break;
      case 2: 
        mask = 16;
        break;
      case 3: 
        mask = 96;
        break;
      case 4: 
        mask = 25;
        break;
      case 5: 
        mask = 39;
        break;
      default: 
        mask = 93;
        break;
      }
      cs[index] = (char) (cs[index] ^ (key ^ mask));
    }
    return new String(cs).intern();
  }
}
