/*
 * Tests the project as the owner of definitions: adding, looking up, renaming and removing them,
 * choosing the top block, and its include files and parameters.
 */
package com.raltetor.regassist.dm;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class ProjectTest {

	private final RAProject project = RAProjectfactory.createProject("/tmp/regs", "chip");

	@Test
	void projectRunsThroughBlockRegisterFieldAndInstance() {
		// As the project's only block, it is also the top block asserted below.
		RABlock block = project.addBlock("top");
		block.addMap("top_map");
		RARegister reg = project.addRegister("CTRL");
		reg.setSize(32);
		RAField field = reg.addField("EN");
		field.setBitOffset(0);
		field.setBitWidth(1);

		RARegisterInstance inst = block.addRegisterInstance("CTRL", "ctrl");
		// The offset is stored in top_map, which was added above.
		inst.setAddressOffset("0x10");

		assertEquals("chip", project.getName());
		assertEquals("/tmp/regs", project.getLocation());
		assertSame(block, project.getTopBlock());
		assertSame(field, reg.getFieldByName("EN"));
		assertSame(reg, inst.getDefinition());
		assertEquals("0x10", inst.getAddressOffset());
	}

	@Test
	void definitionsAreAddedLookedUpRenamedAndRemoved() {
		RARegister reg = project.addRegister("STATUS");
		RAField field = reg.addField("STATUS");
		RAMemory mem = project.addMemory("RAM");
		RARegisterFile file = project.addRegisterFile("FILE");
		RABlock block = project.addBlock("blk");
		// A blank name gives null and adds nothing, so the removals below leave the project empty.
		assertNull(project.addBlock("  "));

		assertSame(reg, project.getRegisterDefinition("STATUS"));
		assertSame(mem, project.getMemory("RAM"));
		assertSame(file, project.getRegisterFile("FILE"));
		assertSame(block, project.getBlock("blk"));
		assertNull(project.getRegisterDefinition(" "));

		// The field has the register's old name and is renamed with it, as the assert on
		// field.getName() shows.
		project.renameRegister("STATUS", "STAT");
		project.renameMemory("RAM", "ROM");
		assertSame(reg, project.getRegisterDefinition("STAT"));
		assertNull(project.getRegisterDefinition("STATUS"));
		assertEquals("STAT", field.getName());
		assertSame(mem, project.getMemory("ROM"));

		project.removeRegister(reg);
		project.removeMemory(mem);
		project.removeRegisterFile(file);
		project.removeBlock(block);
		assertTrue(project.getAllChildren().isEmpty());
	}

	@Test
	void theOnlyBlockIsTheTopBlockUntilAnotherIsSet() {
		RABlock first = project.addBlock("first");
		assertSame(first, project.getTopBlock());
		RABlock second = project.addBlock("second");
		// Adding a second block clears the top block until setTopBlock chooses one.
		assertNull(project.getTopBlock());
		project.setTopBlock(second);
		assertSame(second, project.getTopBlock());
	}

	@Test
	void includeFilesAreTrimmedAndBlankOnesIgnored() {
		// Surrounding spaces are trimmed; blank and null names are ignored.
		project.addIncludeFile("  defs.h ");
		project.addIncludeFile("   ");
		project.addIncludeFile(null);
		assertEquals(List.of("defs.h"), project.getIncludeFiles());
		project.removeIncludeFile("defs.h");
		assertTrue(project.getIncludeFiles().isEmpty());
	}

	@Test
	void parametersKeepTheirValue() {
		// The third argument is the value that getValue returns.
		project.addParameter("WIDTH", "int", "32");
		assertEquals("32", project.getParameter("WIDTH").getValue());
		assertEquals(1, project.getParameters().size());
		project.removeParameter("WIDTH");
		assertNull(project.getParameter("WIDTH"));
	}
}
