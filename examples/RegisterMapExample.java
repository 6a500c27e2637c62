/*
 * Builds a small register map and prints what the data model derives from it: the fields of one
 * register, three sizes and the flat address list of the top map. Definitions are made at project
 * level first, because blocks instantiate them by name. Each block gets its map before any
 * instance offset is set, because setAddressOffset writes into the parent block's default map.
 */
import com.raltetor.regassist.apis2.dm.DMSizeUtil;
import com.raltetor.regassist.apis2.dm.DMUtil;
import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RAField;
import com.raltetor.regassist.dm.RAInstanceReference;
import com.raltetor.regassist.dm.RAMap;
import com.raltetor.regassist.dm.RAMemory;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RAProjectfactory;
import com.raltetor.regassist.dm.RARegister;

/**
 * Builds a small register map and prints its sizes and address list.
 * Run after a build: java -cp target/classes examples/RegisterMapExample.java
 */
public class RegisterMapExample {

	public static void main(String[] args) {
		RAProject project = RAProjectfactory.createProject(".", "example");

		RARegister ctrl = project.addRegister("CTRL");
		ctrl.setSize(32);
		RAField enable = ctrl.addField("EN");
		enable.setBitOffset(0);
		enable.setBitWidth(1);
		RAField mode = ctrl.addField("MODE");
		mode.setBitOffset(4);
		mode.setBitWidth(4);

		RAMemory buffer = project.addMemory("BUF");
		buffer.setWidth(32);
		buffer.setRange("64");

		RABlock dma = project.addBlock("dma");
		// dma needs a map of its own before dma_ctrl's offset can be stored.
		dma.addMap("dma_map").setIsDefault(true);
		dma.addRegisterInstance("CTRL", "dma_ctrl").setAddressOffset("0x0");

		RABlock top = project.addBlock("top");
		// With two blocks in the project there is no top block until one is set, as ProjectTest
		// checks.
		project.setTopBlock(top);
		RAMap map = top.addMap("top_map");
		map.setIsDefault(true);
		top.addRegisterInstance("CTRL", "ctrl0").setAddressOffset("0x0");
		top.addRegisterInstance("CTRL", "ctrl1").setAddressOffset("0x4");
		top.addMemoryInstance("BUF", "buf").setAddressOffset("0x100");
		top.addSubBlock("dma", "dma0").setAddressOffset("0x8");

		System.out.println("Fields of CTRL, highest first:");
		for (RAField field : ctrl.getFields()) {
			System.out.println("  " + field.getName() + " offset " + field.getBitOffset() + " width " + field.getBitWidth());
		}
		System.out.println("Sizes:");
		System.out.println("  CTRL: " + DMSizeUtil.getObjectSizeInBits(ctrl, true) + " bits");
		// BUF holds 64 entries of 32 bits, 2048 bits or 256 bytes. Placed at 0x100 it ends at
		// 0x200, so top, sized as its last instance's offset plus that instance's size, comes to
		// 512 bytes.
		System.out.println("  BUF: " + DMSizeUtil.getObjectSizeInBytes(buffer) + " bytes");
		System.out.println("  top: " + DMSizeUtil.getObjectSizeInBytes(top) + " bytes");
		System.out.println("Address list of " + map.getName() + ":");
		// The list comes sorted by address and holds the nested dma0 register as well as the
		// top-level instances.
		for (RAInstanceReference ref : DMUtil.createAddressList(map)) {
			System.out.println("  " + ref.getPhysicalAddress() + "  " + ref.getHierarchicalName());
		}
	}
}
