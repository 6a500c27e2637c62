package com.raltetor.regassist.dm;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ProjectTest {

	@Test
	void projectRunsThroughBlockRegisterFieldAndInstance() {
		RAProject project = RAProjectfactory.createProject("/tmp/regs", "chip");
		RABlock block = project.addBlock("top");
		block.addMap("top_map");
		RARegister reg = project.addRegister("CTRL");
		reg.setSize(32);
		RAField field = reg.addField("EN");
		field.setBitOffset(0);
		field.setBitWidth(1);

		RARegisterInstance inst = block.addRegisterInstance("CTRL", "ctrl");
		inst.setAddressOffset("0x10");

		assertSame(block, project.getTopBlock());
		assertSame(field, reg.getFieldByName("EN"));
		assertSame(reg, inst.getDefinition());
		assertEquals("0x10", inst.getAddressOffset());
	}
}
