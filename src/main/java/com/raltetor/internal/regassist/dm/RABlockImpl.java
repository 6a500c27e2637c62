/*
 * Models a register block that owns three ordered lists (sub-block instances, address maps and
 * interface signals) plus coverage, backdoor path and replication offset settings. Add methods
 * create the child, name it and append it. Lookups scan a list and return the first exact name
 * match, or null for a blank name. The memory-map instance methods delegate to the sub-block
 * methods, so both views share one list. getDefaultMap, toString and getMaxDataWidth derive their
 * results from the children, and getMaxDataWidth recurses through nested block definitions via the
 * project.
 */
package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.apis2.dm.RABlockII;
import com.raltetor.regassist.dm.IDesignVisitor;
import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RABlockInterfaceSignal;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAInstanceContainer;
import com.raltetor.regassist.dm.RAMap;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RARegister;
import com.raltetor.regassist.util.StringUtility;
import com.raltetor.svassist.common.util.EcLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The implementation of the top- or subblock data structure of the RegAssist object model.
 */
public class RABlockImpl extends RAInstanceContainerImpl implements RABlock, RABlockII {

	/**
	 * The getters return these lists themselves, so a caller that modifies a returned list changes
	 * the block directly.
	 */
	private final List<RAInstance> subBlocks = new ArrayList<RAInstance>();
	private final List<RAMap> maps = new ArrayList<RAMap>();
	private final List<RABlockInterfaceSignal> interfaceSignals = new ArrayList<RABlockInterfaceSignal>();

	/**
	 * setCoverage maps null back to this default, so coverage set through the setter is never
	 * null.
	 */
	private COVERAGE coverage = COVERAGE.UVM_NO_COVERAGE;
	private String backdoorPath = "";
	private String replicationOffset = "";

	public RABlockImpl(final RAProject project) {
		super(project);
	}

	@Override
	public RAInstance addSubBlock(final String definition, final String instanceName) {
		// The instance gets this block as its container and keeps only the definition name, which
		// is resolved later through the project, so the definition need not exist yet.
		final RAInstance blockInstance = new RABlockInstanceImpl(this, getProject());
		blockInstance.setDefinitionName(definition);
		blockInstance.setName(instanceName);
		subBlocks.add(blockInstance);
		return blockInstance;
	}

	@Override
	public RAMap addMap(final String name) {
		final RAMap map = new RAMapImpl(getProject(), this);
		map.setName(name);
		maps.add(map);
		return map;
	}

	@Override
	public RABlockInterfaceSignal addInterfaceSignal(final String name) {
		// Null or blank names give null instead of an unnamed signal. Duplicate names are not
		// rejected, and getInterfaceSignal then returns the earliest one added.
		if (StringUtility.isValidNonWhiteString(name)) {
			final RABlockInterfaceSignal interfaceSignal = new RARTLBlockInterfaceSignalImpl(getProject());
			interfaceSignal.setName(name);
			interfaceSignals.add(interfaceSignal);
			return interfaceSignal;
		} else {
			return null;
		}
	}

	@Override
	public RABlockInterfaceSignal addInterfaceSignal(final String name, final RABlockInterfaceSignal.Direction direction,
			final String type) {
		// Direction and type are applied only when supplied; a null direction or a blank type
		// leaves the signal's values from its constructor.
		final RABlockInterfaceSignal interfaceSignal = addInterfaceSignal(name);
		if (interfaceSignal != null) {
			if (direction != null) {
				interfaceSignal.setDirection(direction);
			}
			if (StringUtility.isValidNonWhiteString(type)) {
				interfaceSignal.setSignalType(type);
			}
			return interfaceSignal;
		}
		return null;
	}

	@Override
	public RABlockInterfaceSignal getInterfaceSignal(final String name) {
		if (StringUtility.isValidNonWhiteString(name)) {
			for (final RABlockInterfaceSignal ifs : interfaceSignals) {
				if (ifs != null && ifs.getName().equals(name)) {
					return ifs;
				}
			}
		}
		return null;
	}

	@Override
	public List<RABlockInterfaceSignal> getInterfaceSignals() {
		return interfaceSignals;
	}

	@Override
	public void removeInterfaceSignal(final RABlockInterfaceSignal interfaceSignal) {
		interfaceSignals.remove(interfaceSignal);
	}

	@Override
	public RAMap getDefaultMap() {
		// With no map flagged as default, the first map is used. With maps [A, B] and B flagged,
		// the result is B; with neither flagged it is A, plus a warning. An empty list gives null.
		RAMap defaultMap = null;
		boolean explicitlyDefined = false;
		if (maps.size() > 0) {
			defaultMap = maps.get(0);
		}
		for (final RAMap m : maps) {
			if (m != null && m.getIsDefault()) {
				defaultMap = m;
				explicitlyDefined = true;
				break;
			}
		}
		// warn only once
		if (!warned && !explicitlyDefined && defaultMap != null && maps.size() > 1) {
			warned = true;
			EcLog.warn(new StringBuilder(strings[3]).append(getName()).append(strings[2])
					.append(defaultMap.getName()).append(strings[0]).toString());
		}
		return defaultMap;
	}

	private boolean warned = false;

	@Override
	public RAMap getMap(final String name) {
		if (StringUtility.isValidNonWhiteString(name)) {
			// Goes through getMaps rather than the field, so an override of getMaps also changes
			// this lookup.
			for (final RAMap m : getMaps()) {
				if (m != null) {
					if (name != null && name.equals(m.getName())) {
						return m;
					}
				}
			}
		}
		return null;
	}

	@Override
	public List<RAMap> getMaps() {
		return maps;
	}

	@Override
	public RAInstance getSubBlock(final String name) {
		if (StringUtility.isValidNonWhiteString(name)) {
			for (final RAInstance b : subBlocks) {
				if (b != null) {
					if (name != null && name.equals(b.getName())) {
						return b;
					}
				}
			}
		}
		return null;
	}

	@Override
	public List<RAInstance> getSubBlocks() {
		return subBlocks;
	}

	@Override
	public void removeMap(final RAMap referenceMap) {
		maps.remove(referenceMap);
	}

	@Override
	public void removeSubBlock(final RAInstance b) {
		if (subBlocks != null) {
			subBlocks.remove(b);
		}
	}

	@Override
	public void clearAll() {
		// Only inherited content, sub-blocks and maps are cleared; interface signals, coverage,
		// backdoor path and replication offset keep their values.
		super.clearAll();
		subBlocks.clear();
		maps.clear();
	}

	@Override
	public List<RAObject> getAllChildren() {
		// The inherited list is extended in place, with sub-blocks after the inherited children. A
		// null from the superclass is passed on as null.
		final List<RAObject> children = super.getAllChildren();
		if (children == null) {
			return null;
		}
		children.addAll(subBlocks);
		return children;
	}

	@Override
	public List<RAInstance> getAllInstances() {
		// Same pattern as getAllChildren: sub-blocks are appended after the inherited instances,
		// and a null stays null.
		final List<RAInstance> insts = super.getAllInstances();
		if (insts == null) {
			return null;
		} else {
			insts.addAll(subBlocks);
		}
		return insts;
	}

	/**
	 * Instance type used for every sub-block. It resolves its definition by looking the stored
	 * definition name up as a block in the project on each call.
	 */
	private static class RABlockInstanceImpl extends RAInstanceImpl {
		public RABlockInstanceImpl(final RAInstanceContainer context, final RAProject project) {
			super(context, project);
		}

		@Override
		public RAObject getDefinition() {
			return this.getProject().getBlock(getDefinitionName());
		}

		@Override
		public RAObject.RAObjectType getType() {
			return RAObject.RAObjectType.BLOCK_INSTANCE;
		}
	}

	@Override
	public RAObject.RAObjectType getType() {
		return RAObject.RAObjectType.REGISTER_BLOCK;
	}

	@Override
	public String toString() {
		// Calls getDefaultMap, so printing a block with several unflagged maps can trigger the
		// one-time warning.
		return new StringBuilder(strings[1]).append(getName()).append(strings[4]).append(getDefaultMap()).append("")
				.toString();
	}

	@Override
	public RAInstance addMemMapInstance(final String definitionName, final String instanceName) {
		return addSubBlock(definitionName, instanceName);
	}

	@Override
	public RAInstance getMemMapInstanceByName(final String name) {
		return getSubBlock(name);
	}

	@Override
	public List<RAInstance> getMemMapInstances() {
		return getSubBlocks();
	}

	@Override
	public void removeMemMapInstance(final RAInstance b) {
		removeSubBlock(b);
	}

	@Override
	public RABlock.COVERAGE getCoverage() {
		return coverage;
	}

	@Override
	public void setCoverage(final RABlock.COVERAGE coverage) {
		if (coverage == null) {
			this.coverage = RABlock.COVERAGE.UVM_NO_COVERAGE;
		} else {
			this.coverage = coverage;
		}
	}

	@Override
	public void accept(final IDesignVisitor visitor) {
		// The visitor sees this block before the superclass traversal runs.
		visitor.visit(this);
		super.accept(visitor);
	}

	@Override
	public String getBackdoorPath() {
		return backdoorPath;
	}

	@Override
	public void setBackdoorPath(final String path) {
		backdoorPath = path;
	}

	@Override
	public String getReplicationOffset() {
		return replicationOffset;
	}

	@Override
	public void setReplicationOffset(final String offset) {
		replicationOffset = offset;
	}

	@Override
	public int getMaxDataWidth() {
		int maxSize = 0;
		for (final RAInstance instance : getAllInstances()) {
			final RAObject.RAObjectType type = instance.getType();
			if (type == RAObject.RAObjectType.BLOCK_INSTANCE) {
				// The cast assumes the resolved definition is an RABlock; recursion depth follows
				// the block nesting.
				final int blockMaxSize = ((RABlock) instance.getDefinition()).getMaxDataWidth();
				if (maxSize < blockMaxSize) {
					maxSize = blockMaxSize;
				}
			}
			if (type == RAObject.RAObjectType.REGISTER_INSTANCE) {
				final RARegister reg = (RARegister) instance.getDefinition();
				if (reg != null && !reg.isExternal()) {
					if (maxSize < reg.getSize()) {
						maxSize = reg.getSize();
					}
				}
			}
		}
		return maxSize;
	}
	/**
	 * Text fragments used by the warning and by toString, filled once when the class loads.
	 */
	private static final String[] strings;
	static {
		final String[] table = new String[5];
		// Every slot starts as an empty string, so an entry the loop does not fill still
		// concatenates without null.
		Arrays.fill(table, "");
		int sLen = 0;
		String src = "";
		int srcLength = src.length();
		int codeChars = 13;
		int cPos = -1;
		int strMask = 97;
		boolean secondPart = false;
		// Decodes consecutive segments. Each segment's length is the character that follows the
		// previous segment. When the first source runs out, a second source is read with its own
		// initial length and mask, and the loop then stops.
		while (srcLength > 0) {
			// read next block of characters
			cPos++;
			final String ccStr = src.substring(cPos, cPos + codeChars);
			// decrypt characters
			final String str = decodeChars(strMask, toMaskedChars(ccStr));
			// consume string
			table[sLen++] = str;
			cPos += codeChars;
			if (cPos < srcLength) {
				codeChars = src.charAt(cPos);
			} else if (!secondPart) {
				// continue with the second encoded part
				secondPart = true;
				src = "";
				srcLength = src.length();
				codeChars = 35;
				cPos = -1;
				strMask = 24;
			} else {
				break;
			}
		}
		strings = table;
	}

	/**
	 * Only single-character segments get an extra XOR here; longer segments pass through
	 * unchanged.
	 */
	private static char[] toMaskedChars(final String s) {
		final char[] r = s.toCharArray();
		if (r.length < 2) {
			r[0] ^= 70;
		}
		return r;
	}

	/**
	 * Each character is XORed with the mask combined with a key that repeats every seven
	 * positions, and the resulting string is interned.
	 */
	private static String decodeChars(final int strMask, final char[] c) {
		for (int i = 0, n = c.length; i < n; i++) {
			final int key;
			switch (i % 7) {
			case 0:
				key = 47;
				break;
			case 1:
				key = 120;
				break;
			case 2:
				key = 51;
				break;
			case 3:
				key = 16;
				break;
			case 4:
				key = 110;
				break;
			case 5:
				key = 18;
				break;
			default:
				key = 70;
				break;
			}
			c[i] = (char) (c[i] ^ (strMask ^ key));
		}
		return new String(c).intern();
	}
}
