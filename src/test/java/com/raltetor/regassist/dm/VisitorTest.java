/*
 * Tests the order in which project.accept calls a visitor that records each call. The project
 * comes first, then the blocks in the order added, then register files, registers with their
 * fields, and memories. Instances follow their container, and a sub-block instance's definition is
 * visited right after the instance.
 */
package com.raltetor.regassist.dm;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class VisitorTest {

	/** Records each visit; descends into the definition of sub-block instances only. */
	private static class Recorder implements IDesignVisitor {
		final List<String> visits = new ArrayList<>();

		public void visit(RABlock obj) { visits.add("block " + obj.getName()); }
		public void visit(RAMap obj) { visits.add("map " + obj.getName()); }
		public void visit(RARegisterFile obj) { visits.add("file " + obj.getName()); }
		public void visit(RARegister obj) { visits.add("register " + obj.getName()); }
		public void visit(RAMemory obj) { visits.add("memory " + obj.getName()); }
		public void visit(RAField obj, RARegister parent) { visits.add("field " + parent.getName() + "." + obj.getName()); }
		public void visitObject(RAObject obj) { visits.add("object " + obj.getName()); }
		public void visit(RAInstance obj) { visits.add("instance " + obj.getName()); }
		/**
		 * Only block instances are descended into, so s0 brings in block sub a second time, while
		 * r0 and f0 don't bring in R.
		 */
		public boolean visitDefinition(RAInstance obj) { return obj.getType() == RAObject.RAObjectType.BLOCK_INSTANCE; }
	}

	@Test
	void projectVisitsEveryDefinitionAndDescendsWhereAsked() {
		RAProject project = RAProjectfactory.createProject("/tmp/regs", "chip");
		project.addRegister("R").addField("EN");
		project.addMemory("M");
		project.addRegisterFile("F").addRegisterInstance("R", "f0");
		RABlock top = project.addBlock("top");
		project.addBlock("sub").addMemoryInstance("M", "m0");
		top.addRegisterInstance("R", "r0");
		top.addSubBlock("sub", "s0");

		Recorder recorder = new Recorder();
		// No map was added, so no map entry appears in the expected list.
		project.accept(recorder);
		assertEquals(List.of("object chip",
				"block top", "instance r0", "instance s0", "block sub", "instance m0",
				"block sub", "instance m0",
				"file F", "instance f0",
				"register R", "field R.EN",
				"memory M"), recorder.visits);
	}
}
