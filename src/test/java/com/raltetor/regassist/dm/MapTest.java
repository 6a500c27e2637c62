/*
 * Tests a block's address maps and what is built from them: choosing the default map, storing
 * offsets in it, finding an offset in another map, sorting by offset, the tree and flat list of
 * names with physical addresses, and memory maps. Offsets live in maps, so each test that sets one
 * adds a map first.
 */
package com.raltetor.regassist.dm;

import static org.junit.jupiter.api.Assertions.*;

import com.raltetor.internal.regassist.dm.RAInstanceReferenceImpl;
import com.raltetor.regassist.apis2.dm.DMUtil;
import com.raltetor.regassist.util.StringUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class MapTest {

	private final RAProject project = RAProjectfactory.createProject("/tmp/regs", "chip");
	private final RABlock top = project.addBlock("top");
	private final RARegister reg = project.addRegister("R");

	@Test
	void defaultMapIsTheMarkedOneElseTheFirstWithOneWarning() {
		RAMap a = top.addMap("a");
		RAMap b = top.addMap("b");
		assertEquals(List.of(a, b), top.getMaps());
		assertSame(b, top.getMap("b"));
		// No map is marked, so the first one added is returned. The warning comes on the first
		// call only.
		assertFalse(Logs.of(() -> assertSame(a, top.getDefaultMap())).isEmpty());
		assertTrue(Logs.of(() -> assertSame(a, top.getDefaultMap())).isEmpty());
		b.setIsDefault(true);
		assertSame(b, top.getDefaultMap());
	}

	@Test
	void addressOffsetIsWrittenToTheParentsDefaultMap() {
		RAMap map = top.addMap("m");
		RARegisterInstance inst = top.addRegisterInstance("R", "r0");
		// The only map serves as the default even though it isn't marked, and it gets an Address
		// named after the instance.
		inst.setAddressOffset("0x8");
		RAMap.Address address = map.getAddress("r0");
		assertEquals("0x8", address.getOffsetAddress());
		inst.setAddressOffset("0xC");
		// Setting the offset again updates the same Address object rather than adding a new one.
		assertSame(address, map.getAddress("r0"));
		assertEquals("0xC", inst.getAddressOffset());
	}

	@Test
	void addressOffsetWithoutAMapLogsAnError() {
		RARegisterInstance inst = top.addRegisterInstance("R", "r0");
		assertTrue(Logs.of(() -> inst.setAddressOffset("0x8")).contains("ERROR"));
	}

	@Test
	void instanceAddressIsFoundInAnotherMap() {
		top.addMap("a").setIsDefault(true);
		top.addMap("b").addAddress("r0", "0x40", null);
		RARegisterInstance inst = top.addRegisterInstance("R", "r0");
		// The default map a has no entry for r0, so the offset is taken from map b.
		assertEquals("0x40", DMUtil.getInstanceAddress(inst).getOffsetAddress());
		assertEquals("0x40", inst.getAddressOffset());
	}

	@Test
	void instancesAreSortedByAddressOffset() {
		top.addMap("m");
		List<RAInstance> instances = new ArrayList<>();
		// Offsets are set out of order and mix a bare 0 with hex values; the expected order is 0,
		// 0x4, 0x8.
		for (String offset : List.of("0x8", "0", "0x4")) {
			RAInstance inst = top.addRegisterInstance("R", "r" + offset);
			inst.setAddressOffset(offset);
			instances.add(inst);
		}
		DMUtil.sortInstancesByAddressOffest(instances);
		assertEquals(List.of("r0", "r0x4", "r0x8"), instances.stream().map(RAInstance::getName).toList());
	}

	@Test
	void addressTreeGivesHierarchicalNamesAndPhysicalAddresses() {
		RAMap map = top.addMap("top_map");
		project.addMemory("M");
		RABlock sub = project.addBlock("sub");
		sub.addMap("sub_map");
		sub.addRegisterInstance("R", "x").setAddressOffset("0x0");
		top.addRegisterInstance("R", "r1").setAddressOffset("0x4");
		top.addSubBlock("sub", "s0").setAddressOffset("0x20");
		top.addMemoryInstance("M", "m0").setAddressOffset("0x10");
		// Instances are added out of address order (r1, s0, m0, r0), so the order checked below
		// comes from sorting.
		top.addRegisterInstance("R", "r0").setAddressOffset("0x0");

		RAInstanceReference tree = map.createInstanceReferenceTree();
		// A TreeMap is used so that only the names and addresses are compared, not their order.
		Map<String, String> firstLevel = new TreeMap<>();
		for (RAInstanceReference ref : tree.getChildInstanceReferences()) {
			firstLevel.put(ref.getHierarchicalName(), ref.getPhysicalAddress());
		}
		assertEquals(Map.of(".top.r0", StringUtility.hexFormat(0, 0), ".top.r1", StringUtility.hexFormat(4, 0),
				".top.m0", StringUtility.hexFormat(16, 0), ".top.s0", StringUtility.hexFormat(32, 0)), firstLevel);

		List<String> sorted = new ArrayList<>();
		for (RAInstanceReference ref : DMUtil.createAddressList(map)) {
			// An entry whose parent reference has no instance hangs off the map's root. The only
			// deeper entry is x inside s0.
			if (ref.getParent().getInstance() == null) {
				sorted.add(ref.getHierarchicalName());
			} else {
				assertEquals(".top.s0.x", ref.getHierarchicalName());
			}
		}
		// Sorted by address: 0, 0x4, 0x10, 0x20.
		assertEquals(List.of(".top.r0", ".top.r1", ".top.m0", ".top.s0"), sorted);
	}

	@Test
	void addressModeIsSetWhileTheTopBlockHasNoMapsAndAHeadWithoutAMapHasAName() {
		RAMap map = project.addBlock("sub").addMap("m");
		project.setTopBlock(top);
		map.setAddressMode(RAMap.ADDRESS_MODE.WORD);
		assertEquals(RAMap.ADDRESS_MODE.WORD, map.getAddressMode());
		// A head reference built with null is named ".".
		assertEquals(".", new RAInstanceReferenceImpl(null).getHierarchicalName());
	}

	@Test
	void memoryMapsAreBlocksWithADefaultMap() {
		// A memory map is a block that comes with a default map already marked.
		RABlock memMap = project.addMemoryMap("mm");
		assertSame(memMap, project.getMemoryMap("mm"));
		assertTrue(project.getMemoryMaps().contains(memMap));
		assertTrue(memMap.getDefaultMap().getIsDefault());

		RAInstance inst = project.addMemMapInstance("mm", "mm0");
		assertSame(inst, project.getMemMapInstanceByName("mm0"));
		assertEquals("mm", inst.getDefinitionName());
		// An unknown memory map definition logs an error.
		assertTrue(Logs.of(() -> project.addMemMapInstance("nope", "x")).contains("ERROR"));
		project.removeMemoryMap(memMap);
		assertNull(project.getMemoryMap("mm"));
	}
}
