/*
 * Tests registers and their fields: field order, the width the fields span, the default field,
 * access passed down from the register, enumerated values, conditional and soft reset logic, and
 * comparison.
 */
package com.raltetor.regassist.dm;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class RegisterFieldTest {

	private final RAProject project = RAProjectfactory.createProject("/tmp/regs", "chip");
	private final RARegister reg = project.addRegister("CTRL");

	private RAField field(RARegister register, String name, int offset, int width) {
		RAField field = register.addField(name);
		field.setBitOffset(offset);
		field.setBitWidth(width);
		return field;
	}

	@Test
	void fieldsAreOrderedByBitOffsetHighestFirst() {
		reg.setSize(8);
		// LO is added first, yet getFields lists HI first because its offset is higher.
		RAField low = field(reg, "LO", 0, 4);
		RAField high = field(reg, "HI", 4, 4);
		assertEquals(List.of(high, low), reg.getFields());
		assertSame(low, reg.getFieldByName("LO"));
		assertNull(reg.getFieldByName("MID"));
		// The real width follows the fields, not setSize. HI ends at 4 + 4 = 8; widened to 8 bits,
		// it ends at 4 + 8 = 12.
		assertEquals(8, reg.getWidthReal());
		high.setBitWidth(8);
		assertEquals(12, reg.getWidthReal());
	}

	@Test
	void registerWithoutFieldsGivesOneDefaultFieldSpanningIt() {
		reg.setSize(16);
		// The argument names a default field that spans all 16 bits. getDefaultField returns the
		// same object, and getFields stays empty.
		List<RAField> all = reg.getAllFields("VALUE");
		assertEquals(1, all.size());
		RAField field = all.get(0);
		assertEquals("VALUE", field.getName());
		assertEquals(0, field.getBitOffset());
		assertEquals(16, field.getBitWidth());
		assertSame(field, reg.getDefaultField("VALUE"));
		assertTrue(reg.getFields().isEmpty());
	}

	@Test
	void fieldTakesItsRegistersAccessAndRefusesTheWrongKind() {
		// The last two flags mark a type as usable for software and for hardware access, which
		// TypesTest reads back through isSwAccessType and isHwAccessType.
		RAAccessType rw = RAAccessType.defineNewAccessType("fld-rw", "RW", "RW", true, true);
		RAAccessType swOnly = RAAccessType.defineNewAccessType("fld-ro", "RO", "RO", true, false);
		RAAccessType hwOnly = RAAccessType.defineNewAccessType("fld-hw", "HW", "HW", false, true);
		RAField field = field(reg, "EN", 0, 1);
		reg.setAccess(rw);
		reg.setHwAccess(hwOnly);
		// The field has no access of its own yet, so it reports the register's.
		assertSame(rw, field.getAccess());
		assertSame(hwOnly, field.getHwAccess());
		field.setAccess(swOnly);
		assertSame(swOnly, field.getAccess());
		// Setting a hardware-only type as software access, or the reverse, throws
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> field.setAccess(hwOnly));
		assertThrows(IllegalArgumentException.class, () -> field.setHwAccess(swOnly));
	}

	@Test
	void enumeratedValuesAreAddedFoundAndRemoved() {
		RAField field = field(reg, "MODE", 0, 2);
		RAFieldValue on = field.addValue("ON", "switched on", "1");
		assertEquals("1", on.getValue());
		assertEquals("switched on", on.getDescription());
		assertSame(on, field.getValueByName("ON"));
		field.removeValue(on);
		assertNull(field.getValueByName("ON"));
	}

	@Test
	void conditionalAndSoftResetLogic() {
		RAField field = field(reg, "EN", 0, 1);
		RAField.RAFieldConditionalLogic logic = field.addConditionalLogic("mode == 1", "EN = 0", "off");
		assertEquals(List.of(logic), field.getConditionalLogicList());
		field.removeConditionalLogic(logic);
		assertTrue(field.getConditionalLogicList().isEmpty());

		// A blank condition gives null and adds no soft reset logic.
		assertNull(field.addSoftResetConditionalLogic(" ", "", "blank"));
		assertFalse(field.hasSrConditionalLogic());
		RAField.RAFieldConditionalLogic reset = field.addSoftResetConditionalLogic("soft_rst", "", "");
		assertEquals("soft_rst", reset.getCondition());
		assertTrue(field.hasSrConditionalLogic());
	}

	@Test
	void checkEqualComparesRegistersFieldByField() {
		RARegister other = project.addRegister("CTRL2");
		for (RARegister r : List.of(reg, other)) {
			r.setSize(8);
			r.setAddressOffset("0x4");
			field(r, "EN", 0, 1);
		}
		// The names CTRL and CTRL2 differ, yet the registers compare equal.
		assertTrue(reg.checkEqual(other));
		assertTrue(reg.getFieldByName("EN").checkEqual(other.getFieldByName("EN")));

		other.getFieldByName("EN").setBitWidth(2);
		assertFalse(reg.getFieldByName("EN").checkEqual(other.getFieldByName("EN")));
		assertFalse(reg.checkEqual(other));
		other.getFieldByName("EN").setBitWidth(1);
		// The width is restored, so the description alone makes the registers unequal.
		other.setDescription("different");
		assertFalse(reg.checkEqual(other));
	}
}
