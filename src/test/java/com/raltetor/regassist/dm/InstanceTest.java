/*
 * Tests block instances: how each finds its definition by name, what happens with an unknown
 * definition or a bad dimension, what falls back to the definition, the widest data width and the
 * instance range. JUnit makes a new test object for each test, so each one starts from an empty
 * project.
 */
package com.raltetor.regassist.dm;

import static org.junit.jupiter.api.Assertions.*;

import com.raltetor.regassist.util.RAUtils;

import java.util.Set;

import org.junit.jupiter.api.Test;

class InstanceTest {

	private final RAProject project = RAProjectfactory.createProject("/tmp/regs", "chip");
	private final RABlock top = project.addBlock("top");

	private RARegister register(String name, int size) {
		RARegister reg = project.addRegister(name);
		reg.setSize(size);
		return reg;
	}

	@Test
	void instancesResolveTheirDefinitionsByName() {
		RARegister reg = register("R", 32);
		RAMemory mem = project.addMemory("M");
		RARegisterFile file = project.addRegisterFile("F");
		RABlock sub = project.addBlock("sub");

		RARegisterInstance r0 = top.addRegisterInstance("R", "r0");
		RAMemoryInstance m0 = top.addMemoryInstance("M", "m0");
		RARegisterFileInstance f0 = top.addRegisterFileInstance("F", "f0");
		RAInstance s0 = top.addSubBlock("sub", "s0");

		assertSame(reg, r0.getDefinition());
		assertSame(mem, m0.getDefinition());
		assertSame(file, f0.getDefinition());
		assertSame(sub, s0.getDefinition());
		assertSame(top, r0.getParent());
		assertSame(m0, top.getMemoryInstanceByName("m0"));
		assertSame(f0, top.getRegisterFileInstanceByName("f0"));
		assertSame(s0, top.getSubBlock("s0"));
		assertSame(s0, top.getInstance("s0"));
		// Set.copyOf drops the order, so only membership is checked: all four kinds appear in one
		// list.
		assertEquals(Set.of(r0, m0, f0, s0), Set.copyOf(top.getAllInstances()));
	}

	@Test
	void unknownDefinitionWarnsAndResolvesToNull() {
		// The instance is still created, with a null definition, and the warning names the missing
		// definition.
		String log = Logs.of(() -> top.addRegisterInstance("NOPE", "r0"));
		assertTrue(log.contains("NOPE"), log);
		assertNull(top.getRegisterInstanceByName("r0").getDefinition());
	}

	@Test
	void dimensionBelowOneWarnsAndBecomesZero() {
		RAInstance inst = top.addRegisterInstance("R", "arr");
		inst.setDimension(4);
		assertEquals(4, inst.getDimension());
		// -2 is below one, so a warning is logged and the dimension becomes 0 rather than staying
		// at 4.
		assertFalse(Logs.of(() -> inst.setDimension(-2)).isEmpty());
		assertEquals(0, inst.getDimension());
	}

	@Test
	void registerInstanceFallsBackToItsDefinition() {
		RARegister reg = register("R", 32);
		reg.setAddressOffset("0x20");
		reg.setDescription("control");
		// The map must exist before the instance's own offset can be stored.
		top.addMap("top_map");
		RARegisterInstance inst = top.addRegisterInstance("R", "r0");
		// Nothing is set on the instance yet, so the offset and description come from the register
		// definition.
		assertEquals("0x20", inst.getAddressOffset());
		assertEquals("control", inst.getDescription());

		inst.setAddressOffset("0x4");
		inst.setDescription("own");
		assertEquals("0x4", inst.getAddressOffset());
		assertEquals("own", inst.getDescription());
	}

	@Test
	void maxDataWidthSpansRegistersAndSubBlocksLeavingOutExternalOnes() {
		register("R8", 8);
		// R64 is external and doesn't count, so top alone gives 8. Adding the sub-block with its
		// 16-bit register raises the width to 16.
		register("R64", 64).setExternal(true);
		register("R16", 16);
		RABlock sub = project.addBlock("sub");
		sub.addRegisterInstance("R16", "r16");
		top.addRegisterInstance("R8", "r8");
		top.addRegisterInstance("R64", "r64");
		assertEquals(8, top.getMaxDataWidth());
		top.addSubBlock("sub", "s0");
		assertEquals(16, top.getMaxDataWidth());
	}

	@Test
	void instanceRangeIsTheMemoryRange() {
		project.addMemory("M").setRange("128");
		project.addMemory("HEX").setRange("0x80");
		// null gives 0, a register instance gives 1, and a memory with range 128 gives 128.
		assertEquals(0, RAUtils.getInstanceRange(null));
		assertEquals(1, RAUtils.getInstanceRange(top.addRegisterInstance("R", "r0")));
		assertEquals(128, RAUtils.getInstanceRange(top.addMemoryInstance("M", "m0")));
		assertEquals(1, RAUtils.getInstanceRange(top.addMemoryInstance("HEX", "m1")));
	}
}
