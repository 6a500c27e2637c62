/*
 * Decides which host the application runs as and caches a Host built from that id. getCurrentHost
 * returns the cached host if there is one. Otherwise it tries the argument stored by
 * setHostArgument, then isHDS, and falls back to the CERTE id, so setHostArgument only has effect
 * if it is called before the first lookup, while setCurrentHost replaces the cache outright. isHDS
 * and isCerte each test the host argument, a directory under RAHome.getAppHome() and an
 * environment variable. Host loads its settings from Eclipse extension configuration elements
 * whose id matches, with a fallback element when none does.
 */
package com.raltetor.regassist.util;

import com.raltetor.svassist.common.util.EcLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class HostManager {

	private static final int[] MASKS = {
		118, 13, 114, 42, 64, 107, 87
	};

	private static final String[] strings = decodeStrings();

	/**
	 * HDS_ID and the id getCurrentHost picks in its isHDS branch are the same entry, strings[7],
	 * just as CERTE_ID and the default id share strings[2].
	 */
	public static final String HDS_ID = strings[7];

	public static final String CERTE_ID = strings[2];

	public static final String QUESTA_ID = strings[9];

	/**
	 * Starts empty rather than null because isHDS, isCerte and getCurrentHost call equals and
	 * isEmpty on it; setHostArgument must therefore not be given null.
	 */
	private static String hostArgument = "";

	/**
	 * Null means no host chosen yet. Once set, later changes to the argument, files or environment
	 * are not seen by getCurrentHost.
	 */
	private static Host currentHost = null;

	public static void setHostArgument(String argument) {
		hostArgument = argument;
	}

	/**
	 * Returns true on the first test that matches, in this order: the host argument equals a fixed
	 * value, a directory under the app home lists one of two names, or an environment variable is
	 * set to any value.
	 */
	public static boolean isHDS() {
		if (hostArgument.equals(strings[13])) {
			return true;
		}
		File checkFile = new File(RAHome.getAppHome() + File.separator + strings[14]
				+ File.separator + strings[3]);
		if (checkFile.exists()) {
			String[] names = checkFile.list();
			// File.list() returns null when the path is not a directory or cannot be read, so that
			// case simply falls through to the environment check.
			if (names != null) {
				List<String> files = Arrays.asList(names);
				if (files.contains(strings[11]) || files.contains(strings[0])) {
					return true;
				}
			}
		}
		if (System.getenv(strings[8]) != null) {
			return true;
		}
		return false;
	}

	public static void setCurrentHost(String id) {
		currentHost = new Host(id);
	}

	/**
	 * Same three tests as isHDS with its own entries; note that one of the file names it looks for
	 * is strings[2], the CERTE id itself.
	 */
	public static boolean isCerte() {
		if (hostArgument.equals(strings[10])) {
			return true;
		}
		File checkFile = new File(RAHome.getAppHome() + File.separator + strings[12]
				+ File.separator + strings[5]);
		if (checkFile.exists()) {
			String[] names = checkFile.list();
			if (names != null) {
				List<String> files = Arrays.asList(names);
				if (files.contains(strings[1]) || files.contains(strings[2])) {
					return true;
				}
			}
		}
		if (System.getenv(strings[4]) != null) {
			return true;
		}
		return false;
	}

	public static boolean isQuestaRUVM() {
		// Goes through getCurrentHost, so calling it also fixes the cached host if none was
		// chosen. Unlike the other checks it compares ignoring case.
		return getCurrentHost().getId().equalsIgnoreCase(strings[6]);
	}

	// returns the cached host, or picks one from the host argument or the installation
	public static Host getCurrentHost() {
		if (currentHost != null) {
			return currentHost;
		}

		// A non-empty argument becomes the id directly, even when it matches neither isHDS nor
		// isCerte; isCerte is never consulted here.
		if (!hostArgument.isEmpty()) {
			currentHost = new Host(hostArgument);
			return currentHost;
		}
		if (isHDS()) {
			currentHost = new Host(strings[7]);
			return currentHost;
		}

		currentHost = new Host(strings[2]);

		return currentHost;
	}

	// two encoded blocks, each decoded with its own key; the character after
	// each entry holds the length of the next one
	private static String[] decodeStrings() {
		String[] names = new String[15];
		Arrays.fill(names, "");
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		int chunk = 11;
		int pos = -1;
		while (length > 0) {
			pos++;
			// The first block is read with key 100 and a first chunk of 11.
			names[count++] = decode(100, toChars(encoded.substring(pos, pos + chunk)));
			if ((pos += chunk) >= length) {
				break;
			}
			chunk = encoded.charAt(pos);
		}
		encoded = "";
		length = encoded.length();
		chunk = 3;
		pos = -1;
		while (length > 0) {
			pos++;
			// The second block uses key 43 and a first chunk of 3, and continues at the current
			// count, so its entries follow the first block's in names.
			names[count++] = decode(43, toChars(encoded.substring(pos, pos + chunk)));
			if ((pos += chunk) >= length) {
				break;
			}
			chunk = encoded.charAt(pos);
		}

		return names;
	}

	private static String decode(int key, char c[]) {
		int l = c.length;
		char ac[] = c;
		int k = key;
		for (int i = 0; l > i; i++) {
			ac[i] = (char) (ac[i] ^ k ^ MASKS[i % 7]);
		}
		return (new String(ac)).intern();
	}

	private static char[] toChars(String value) {
		char c[] = value.toCharArray();
		if (c.length < 2) {
			// Only one-character entries get this extra XOR with 0x57.
			c[0] = (char) (c[0] ^ 0x57);
		}
		return c;
	}

	/**
	 * Holds one host's settings: its id, URL, icon, about banner, name, three permission flags,
	 * generator and importer lists, and a free-form property map.
	 */
	public static class Host {

		private static final int[] MASKS = {
			115, 28, 5, 121, 106, 61, 91
		};

		private static final String[] strings = decodeStrings();

		private String url = "";

		private String icon = "";

		private String id;

		/**
		 * aboutBanner and raName keep these defaults unless parse finds the matching attribute.
		 */
		private String aboutBanner = strings[15];

		private String raName = strings[20];

		private static final String fallback = strings[22];

		private List<String> generators = new ArrayList<String>();

		private List<String> importers = new ArrayList<String>();

		/**
		 * Every element whose id attribute equals this id (case-sensitive) is parsed. With several
		 * matches, later ones overwrite scalar fields and append to the lists. If none matches, a
		 * warning is logged and every element carrying a fixed fallback value is parsed instead.
		 */
		public Host(String id) {
			this.id = id;
			IConfigurationElement[] configElements = Platform
					.getExtensionRegistry()
					.getConfigurationElementsFor(strings[10]);
			boolean isFound = false;
			for (IConfigurationElement element : configElements) {
				if (element.getAttribute(strings[25]).equals(this.id)) {
					isFound = true;
					parse(element);

				}
			}
			if (!isFound) {
				EcLog.warn(strings[12]);
				for (IConfigurationElement fallBackElement : configElements) {
					if (fallBackElement.getAttribute(strings[8]).equals(strings[11])) {
						parse(fallBackElement);
					}
				}
			}
		}

		/**
		 * url is overwritten on every call, possibly with null. The other fields change only when
		 * their guard attribute is present; otherwise they keep their defaults or values set by an
		 * earlier call.
		 */
		private void parse(IConfigurationElement configElement) {
			// host URL
			url = configElement.getAttribute(strings[21]);

			// icon
			if (configElement.getAttribute(strings[13]) != null)
				icon = configElement.getAttribute(strings[16]);

			// about banner
			if (configElement.getAttribute(strings[5]) != null)
				aboutBanner = configElement.getAttribute(strings[3]);

			// product name
			if (configElement.getAttribute(strings[2]) != null)
				raName = configElement.getAttribute(strings[14]);

			// Boolean.parseBoolean yields true only for "true" in any case; any other present
			// value turns the flag off.
			if (configElement.getAttribute(strings[24]) != null)
				this.allowCheckSettings = Boolean.parseBoolean(configElement.getAttribute(strings[23]));

			if (configElement.getAttribute(strings[0]) != null)
				this.allowCopyImportedFiles = Boolean
						.parseBoolean(configElement.getAttribute(strings[1]));

			if (configElement.getAttribute(strings[4]) != null)
				this.allowRenameWithAutoInstance = Boolean
						.parseBoolean(configElement.getAttribute(strings[9]));

			// parse child tags
			IConfigurationElement[] children = configElement.getChildren();
			// Each child goes into generators or importers depending on one attribute compared
			// with two fixed values; children matching neither are ignored.
			if (children != null) {
				for (IConfigurationElement childConfigurationElement : children) {
					if (childConfigurationElement.getAttribute(strings[7]).equals(strings[18])) {
						generators.add(childConfigurationElement
								.getAttribute(strings[19]));
					} else if (childConfigurationElement.getAttribute(strings[17])
							.equals(strings[26])) {
						importers.add(childConfigurationElement
								.getAttribute(strings[6]));
					}
				}
			}
		}

		/**
		 * Defaults to true. Field initializers run before the constructor body, so the values
		 * parse assigns are not reset by these declarations.
		 */
		private boolean allowCheckSettings = true;

		private boolean allowCopyImportedFiles = true;

		private boolean allowRenameWithAutoInstance = true;

		public String getId() {
			return id;
		}

		public String getUrl() {
			return url;
		}

		public String getIcon() {
			return icon;
		}

		public String getAboutBanner() {
			return aboutBanner;
		}

		public String getRaName() {
			return raName;
		}

		/**
		 * Returns the live list, so changes made by callers affect this Host.
		 */
		public List<String> getGenerators() {
			return generators;
		}

		public List<String> getImporters() {
			return importers;
		}

		public boolean getAllowCheckSettings() {
			return this.allowCheckSettings;
		}
		
		public boolean isAllowCopyImportedFiles() {
            return this.allowCopyImportedFiles;
        }

        public boolean isAllowRenameWithAutoInstance() {
            return this.allowRenameWithAutoInstance;
        }

		/**
		 * setProperty replaces the value of a key that is already present.
		 */
		private Map<String, Object> properties = new HashMap<String, Object>();
		public Map<String, Object> getProperties() {
			return properties;
		}
		
		public void setProperty(String key, Object prop) {
			this.properties.put(key, prop);			
		}

		// two encoded blocks, each decoded with its own key; the character after
		// each entry holds the length of the next one
    	private static String[] decodeStrings() {
    		String[] names = new String[27];
    		Arrays.fill(names, "");
    		int count = 0;
    		String encoded = "";
    		int length = encoded.length();
    		int chunk = 22;
    		int pos = -1;
    		while (length > 0) {
    			pos++;
    			// The first block uses key 108 and a first chunk of 22.
    			names[count++] = decode(108, toChars(encoded.substring(pos, pos + chunk)));
    			if ((pos += chunk) >= length) {
    				break;
    			}
    			chunk = encoded.charAt(pos);
    		}
    		encoded = "";
    		length = encoded.length();
    		chunk = 2;
    		pos = -1;
    		while (length > 0) {
    			pos++;
    			// The second block uses key 72 and a first chunk of 2, filling the entries after
    			// the first block's.
    			names[count++] = decode(72, toChars(encoded.substring(pos, pos + chunk)));
    			if ((pos += chunk) >= length) {
    				break;
    			}
    			chunk = encoded.charAt(pos);
    		}
    		
    		return names;
    	}

    	private static String decode(int key, char c[]) {
    		int l=c.length;
    		char ac[]=c;
    		int k=key;
    		for(int i=0; l>i; i++) {
    			ac[i]=(char)(ac[i]^k^MASKS[i%7]);
    		}				
    		return (new String(ac)).intern();
    	}
            	
    	private static char[] toChars(String value) {
    		char c[] = value.toCharArray();
    		if(c.length < 2) {
    			// Only one-character entries get this extra XOR with 0x5b.
    			c[0] = (char)(c[0]^0x5b);
    		}
    		return c;
    	}
    }
}
