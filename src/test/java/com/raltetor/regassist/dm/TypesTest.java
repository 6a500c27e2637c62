/*
 * Tests the extensible type lists: access, RTL language and bus types, each defined at run time
 * and looked up by a folded name.
 */
package com.raltetor.regassist.dm;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TypesTest {

	@Test
	void accessTypeIsLookedUpWithCaseAndDashFolded() {
		RAAccessType type = RAAccessType.defineNewAccessType("my-w1c", "W1C", "UVM_W1C", true, false);
		// Lookup trims, ignores case and treats a dash as an underscore, so all three spellings
		// find the same type.
		assertSame(type, RAAccessType.getValue("MY_W1C"));
		assertSame(type, RAAccessType.getValue(" My-W1c "));
		assertNull(RAAccessType.getValue(null));
		assertEquals("W1C", type.getOVMString());
		assertEquals("UVM_W1C", type.getUVMString());
		assertTrue(type.isSwAccessType());
		assertFalse(type.isHwAccessType());
	}

	@Test
	void secondOrIncompleteAccessTypeDefinitionGivesNull() {
		assertNotNull(RAAccessType.defineNewAccessType("dup-type", "D", "D"));
		// DUP_TYPE folds to the same name as dup-type and is refused. A blank UVM string is
		// refused too, and nothing is registered.
		assertNull(RAAccessType.defineNewAccessType("DUP_TYPE", "E", "E"));
		assertNull(RAAccessType.defineNewAccessType("no-uvm", "N", " "));
		assertNull(RAAccessType.getValue("no-uvm"));
	}

	@Test
	void languageAndBusTypesAreDefinedOnce() {
		RARTLLanguageType language = RARTLLanguageType.defineNewLanguageType("sysc-2");
		assertSame(language, RARTLLanguageType.getValue("SYSC_2"));
		assertNull(RARTLLanguageType.defineNewLanguageType("Sysc-2"));

		RARegisterBlockBusType bus = RARegisterBlockBusType.defineNewBusType("axi-lite");
		assertSame(bus, RARegisterBlockBusType.getValue("AXI_LITE"));
		assertNull(RARegisterBlockBusType.defineNewBusType("axi-lite"));
		assertNull(RARegisterBlockBusType.defineNewBusType(" "));
	}
}
