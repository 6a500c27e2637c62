/*
 * Tests custom data definitions: how each data type converts or refuses a value, that data is
 * stored only on the listed kinds, and which definitions are refused. Definitions are made through
 * static methods and a name can be defined only once, so every test uses names of its own.
 */
package com.raltetor.internal.regassist.dm;

import static org.junit.jupiter.api.Assertions.*;

import com.raltetor.regassist.dm.RACustomDataFactory.RACustomDataType;
import com.raltetor.regassist.dm.RAException;
import com.raltetor.regassist.dm.RAObject.RAObjectType;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RAProjectfactory;
import com.raltetor.regassist.dm.RARegister;

import org.junit.jupiter.api.Test;

class RACustomDataFactoryImplTest {

	/**
	 * Definitions made with this array apply to registers only.
	 */
	private static final RAObjectType[] REGISTERS = { RAObjectType.REGISTER };

	/**
	 * A null return means the name was defined before, and that fails the test.
	 */
	private static void define(RACustomDataType type, String name, String... values) throws RAException {
		assertNotNull(RACustomDataFactoryImpl.defineCustomData(REGISTERS, type, name, null, values, true));
	}

	@Test
	void dataIsConvertedPerTypeAndBadValuesAreRefused() throws RAException {
		define(RACustomDataType.INTEGER, "cd-int");
		define(RACustomDataType.BOOLEAN, "cd-bool");
		define(RACustomDataType.ENG_NUMBER, "cd-eng");
		define(RACustomDataType.LIST, "cd-list", "Low", "High");

		// INTEGER parses strings and keeps numbers, so "42" and 7 both come back as Integer
		// values.
		assertEquals(42, RACustomDataFactoryImpl.validateData("cd-int", "42"));
		assertEquals(7, RACustomDataFactoryImpl.validateData("cd-int", 7));
		assertEquals(true, RACustomDataFactoryImpl.validateData("cd-bool", "true"));
		// A null boolean converts to false and isn't refused.
		assertEquals(false, RACustomDataFactoryImpl.validateData("cd-bool", null));
		// ENG_NUMBER keeps the text as given and turns a Long into its decimal string.
		assertEquals("0x10", RACustomDataFactoryImpl.validateData("cd-eng", "0x10"));
		assertEquals("16", RACustomDataFactoryImpl.validateData("cd-eng", 16L));
		// LIST matches without regard to case and returns the spelling from the definition.
		assertEquals("High", RACustomDataFactoryImpl.validateData("cd-list", "high"));

		assertThrows(RAException.class, () -> RACustomDataFactoryImpl.validateData("cd-int", "4x"));
		assertThrows(RAException.class, () -> RACustomDataFactoryImpl.validateData("cd-bool", 3));
		assertThrows(RAException.class, () -> RACustomDataFactoryImpl.validateData("cd-eng", "zz"));
		assertThrows(RAException.class, () -> RACustomDataFactoryImpl.validateData("cd-list", "mid"));
		assertThrows(RAException.class, () -> RACustomDataFactoryImpl.validateData("cd-none", "1"));
	}

	@Test
	void customDataIsStoredOnlyOnTheListedTypes() throws RAException {
		define(RACustomDataType.INTEGER, "cd-width");
		RAProject project = RAProjectfactory.createProject("/tmp/regs", "chip");
		RARegister reg = project.addRegister("R");
		assertEquals(16, reg.setCustomData("cd-width", "16"));
		assertEquals(16, reg.getCustomData("cd-width"));
		// A refused value returns null and leaves the old value in place.
		assertNull(reg.setCustomData("cd-width", "wide"));
		assertEquals(16, reg.getCustomData("cd-width"));

		// The project's kind isn't listed, so nothing is converted or stored.
		assertNull(project.setCustomData("cd-width", "16"));
		assertNull(project.getCustomData("cd-width"));
	}

	@Test
	void duplicateIsIgnoredAndInvalidDefinitionsAreRefused() throws RAException {
		define(RACustomDataType.BOOLEAN, "cd-dup");
		// A repeated name returns null and the first definition, BOOLEAN, stays, as the last line
		// checks.
		assertNull(RACustomDataFactoryImpl.defineCustomData(REGISTERS, RACustomDataType.INTEGER, "cd-dup", "", null, true));
		// A LIST with no values, an empty kind array and a blank name each throw.
		assertThrows(RAException.class, () -> RACustomDataFactoryImpl.defineCustomData(REGISTERS, RACustomDataType.LIST, "cd-l", "", new String[0], true));
		assertThrows(RAException.class, () -> RACustomDataFactoryImpl.defineCustomData(new RAObjectType[0], RACustomDataType.INTEGER, "cd-t", "", null, true));
		assertThrows(RAException.class, () -> RACustomDataFactoryImpl.defineCustomData(REGISTERS, RACustomDataType.INTEGER, " ", "", null, true));
		assertEquals(RACustomDataType.BOOLEAN, RACustomDataFactoryImpl.getCustomDataDefinition("cd-dup").getDataType());
	}
}
