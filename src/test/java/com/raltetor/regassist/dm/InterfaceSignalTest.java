/*
 * Tests a block's interface signals: adding one with a direction and type, looking it up by name,
 * refusing a blank name, and the packed and unpacked dimensions of a signal.
 */
package com.raltetor.regassist.dm;

import static org.junit.jupiter.api.Assertions.*;

import com.raltetor.regassist.apis2.dm.RADMFactoryII;

import java.util.List;

import org.junit.jupiter.api.Test;

class InterfaceSignalTest {

	private final RAProject project = RAProjectfactory.createProject("/tmp/regs", "chip");
	private final RABlock top = project.addBlock("top");

	@Test
	void signalsAreAddedWithDirectionAndTypeAndFoundByName() {
		RABlockInterfaceSignal irq = top.addInterfaceSignal("irq", RABlockInterfaceSignal.Direction.OUT, "logic");
		assertSame(irq, top.getInterfaceSignal("irq"));
		assertEquals(RABlockInterfaceSignal.Direction.OUT, irq.getDirection());
		assertEquals("logic", irq.getSignalType());
		// A blank name gives null and adds nothing, so the list still holds only irq.
		assertNull(top.addInterfaceSignal(" ", RABlockInterfaceSignal.Direction.IN, "wire"));
		assertNull(top.getInterfaceSignal("wire"));
		assertEquals(List.of(irq), top.getInterfaceSignals());
	}

	@Test
	void dimensionsKeepTheMsbLeftAndAreNotRepeated() {
		// The signal is made through the factory with the project, not through a block.
		RABlockInterfaceSignal data = RADMFactoryII.createSignal("data", project);
		assertEquals("data", data.getName());
		data.addPackedDimension(7, 0);
		// The same bounds given twice leave a single packed dimension.
		data.addPackedDimension(7, 0);
		data.addUnPackedDimension(3, 1);
		assertEquals(1, data.getPackedDimensions().size());
		RABlockInterfaceSignal.Dimension packed = data.getPackedDimensions().get(0);
		assertEquals(7, packed.getLeft());
		assertEquals(0, packed.getRight());
		RABlockInterfaceSignal.Dimension unpacked = data.getUnPackedDimensions().get(0);
		assertEquals(3, unpacked.getLeft());
		assertEquals(1, unpacked.getRight());
		data.removePackedDimension(packed);
		assertTrue(data.getPackedDimensions().isEmpty());
	}
}
