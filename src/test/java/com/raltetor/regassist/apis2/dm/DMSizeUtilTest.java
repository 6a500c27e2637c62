/*
 * Tests the size helpers on one block holding a 32-bit register instance, a 256-byte memory
 * instance and an array of four registers. They run first with the map as created and then with
 * the map switched to word addressing.
 */
package com.raltetor.regassist.apis2.dm;

import static org.junit.jupiter.api.Assertions.*;

import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAMap;
import com.raltetor.regassist.dm.RAMemory;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RAProjectfactory;
import com.raltetor.regassist.dm.RARegister;

import org.junit.jupiter.api.Test;

class DMSizeUtilTest {

	/**
	 * Field initializers run in textual order before the constructor body, so the map already
	 * exists when the constructor sets offsets. Without a map, setAddressOffset logs an error.
	 */
	private final RAProject project = RAProjectfactory.createProject("/tmp/regs", "chip");
	private final RABlock top = project.addBlock("top");
	private final RAMap map = top.addMap("top_map");
	private final RARegister reg = project.addRegister("R");
	private final RAMemory mem = project.addMemory("M");
	private final RAInstance array;

	DMSizeUtilTest() {
		reg.setSize(32);
		mem.setWidth(8);
		mem.setRange("0x100");
		top.addRegisterInstance("R", "r0").setAddressOffset("0x0");
		top.addMemoryInstance("M", "m0").setAddressOffset("0x4");
		array = top.addRegisterInstance("R", "arr");
		array.setDimension(4);
		array.setAddressOffset("0x104");
	}

	@Test
	void sizesOfRegistersMemoriesArraysAndBlocksInBytes() {
		assertEquals(32, DMSizeUtil.getObjectSizeInBits(reg, true));
		// 0x100 entries of 8 bits give 2048 bits, and the instance m0 reports the same.
		assertEquals(2048, DMSizeUtil.getObjectSizeInBits(mem, true));
		assertEquals(2048, DMSizeUtil.getObjectSizeInBits(top.getInstance("m0"), true));
		// true counts all four array elements (4 × 32 = 128 bits); false gives one element's 32
		// bits.
		assertEquals(128, DMSizeUtil.getObjectSizeInBits(array, true));
		assertEquals(32, DMSizeUtil.getObjectSizeInBits(array, false));
		// last instance at 0x104 plus its 16 bytes
		assertEquals((0x104 + 16) * 8, DMSizeUtil.getObjectSizeInBits(top, true));
		assertEquals(0x104 + 16, DMSizeUtil.getObjectSizeInBytes(top));
		assertEquals(16, DMSizeUtil.getObjectSizeInWords(array, true));
		// 17 bits round up to 3 bytes.
		assertEquals(3, DMSizeUtil.getSizeInBytes(17));
	}

	@Test
	void wordAddressedMapCountsInWordsOfItsWidth() {
		map.setAddressMode(RAMap.ADDRESS_MODE.WORD);
		map.setWordBytes(4);
		// With 4-byte words the 16-byte array is 4 words, and 17 bits still fit in one word.
		assertEquals(4, DMSizeUtil.getObjectSizeInWords(array, true));
		assertEquals(1, DMSizeUtil.getSizeInWords(17, array));
		// last instance at word 0x104 plus its 4 words, in 32-bit words
		assertEquals((0x104 + 4) * 32, DMSizeUtil.getObjectSizeInBits(top, true));
	}
}
