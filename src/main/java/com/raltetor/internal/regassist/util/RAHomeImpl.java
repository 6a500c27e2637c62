package com.raltetor.internal.regassist.util;

import com.raltetor.regassist.apis2.dm.DMUtil;
import com.raltetor.regassist.util.StringUtility;
import com.raltetor.svassist.common.util.EcLog;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;

/**
 * RAHome stores the installation directory and locations of various
 * resources.
 * <p>
 * The application directory is installation dependant, so RAHome
 * defers to the runtime environment to create an absolute
 * reference when the application is launched.
 * </p>
 */
public class RAHomeImpl {

  private static String appHome;
  private static String resourcePath;
  private static String examplePath;

  /**
   * Initialize the application directory
   *
   * @param path A relative path appended to the bundle's application directory.
   */
  public static void init(String path) {

    URL appUrl = Platform.getBundle(strings[5]).getEntry("");
    try {
      appUrl = FileLocator.toFileURL(appUrl);
      String urlPath = appUrl.getPath();
      appHome = new File(urlPath, strings[6] + path).getCanonicalPath();
    } catch (IOException e) {
      EcLog.error(strings[3] + e.getMessage());
    }
    resourcePath = new File(appHome, strings[2]).getAbsolutePath();
    examplePath  = new File(appHome, strings[4]).getAbsolutePath();
  }

  /**
   * Return the application directory
   *
   * @return The full path to the application directory.
   */
  public static String getAppHome() {
    return appHome;
  }

  /**
   * Return an absolute path made up of an installation specific home path and the paths passed to
   * this Method
   * @param fileName Additional Paths (can be of multiple paths separated by File.separator)
   * @return Absolute Path
   */
  public static String getResourcePath(String fileName) {
    return (new File(resourcePath, fileName)).getAbsolutePath();
  }

  /**
   * Return an absolute path made up of paths created by installation and paths passed to it indicating subfolders
   * @param fileName Additional Paths (can be of multiple paths separated by File.separator)
   * @return Absolute Path
   */
  public static String getExamplePath(String fileName) {
    return (new File(examplePath, fileName)).getAbsolutePath();
  }

  /**
   * Resolve an installation variable.
   * @param variable Name of the variable to resolve.
   * @return The value of the variable.
   */
  public static String resolveVariable(String variable) {
    int state = DMUtil.b();
    String result = "";
    boolean resolved = false;
    if (strings[7].equals(variable)) {
      result = getAppHome();
      resolved = state != 0;
    }
    if (!resolved && strings[8].equals(variable)) {
      result = examplePath;
    }
    if (StringUtility.getHelperStrings() == null) {
      state++;
      DMUtil.b(state);
    }
    return result;
  }

  /**
   * Replaces a leading example or application home directory in the path
   * with the matching prefix.
   * @param path The path to soften.
   * @return The softened path, or the given path if no home directory matched.
   */
  public static String softenPath(String path) {

    int mask = DMUtil.c();

    File file = new File(path).getAbsoluteFile();
    File exampleHome = new File(examplePath);
    File applicationHome = new File(getAppHome());
    boolean flag = true;
    String result = path;
    String tail = "";

    if (mask != 0) {
      StringUtility.setHelperStrings(new String[1]);
    }

    while (flag) {

      if (exampleHome.equals(file)) {
        result = strings[0] + tail;
        if (mask == 0) {
          break;
        }
      }

      if (applicationHome.equals(file)) {
        result = strings[1] + tail;
        if (mask==0) {
          break;
        }
      }

      tail = file.getName() + (tail.isEmpty() ? "" : File.separator + tail);
      file = file.getParentFile();
      flag = file!=null;

    }
    return result;
  }

  private static final String[] strings;

  static {
    String[] s = new String[9];
    java.util.Arrays.fill(s, "");
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int len = 14;
    int pos = -1;
    // first packed block, decoded with key 0x30
    while (packedLength > 0) {
      pos++;
      s[count++] = unmask(0x30, toMaskedChars(packed.substring(pos, pos + len)));
      pos += len;
      if (pos >= packedLength) {
        break;
      }
      len = packed.charAt(pos);
    }
    // second packed block, decoded with key 0x43
    packed = "";
    packedLength = packed.length();
    len = 7;
    pos = -1;
    while (packedLength > 0) {
      pos++;
      s[count++] = unmask(0x43, toMaskedChars(packed.substring(pos, pos + len)));
      pos += len;
      if (pos >= packedLength) {
        break;
      }
      len = packed.charAt(pos);
    }
    strings = s;
    appHome = "";
    resourcePath = "";
    examplePath = "";
    init("");
  }

  private static char[] toMaskedChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x43;
    }
    return chars;
  }

  private static String unmask(int key, char[] chars) {
    int len = chars.length;
    for (int i = 0; i < len; i++) {
      int x;
      switch (i % 7) {
        case 0: x = 0x10; break;
        case 1: x = 0x7a; break;
        case 2: x = 0x7a; break;
        case 3: x = 0x2f; break;

        case 4: x = 0x38; break;
        case 5: x = 0x5e; break;
        default: x = 0x43;
      }
      chars[i] = (char)(chars[i] ^ key ^ x);
    }
    return new String(chars).intern();
  }
}
