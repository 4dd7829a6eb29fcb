/*
 * Writes a saved border and a saved chest into the working directory before calling initialize().
 * It then checks that both are loaded and that the plugin's listener is first for every hook of
 * the stub loader.
 */
import static org.junit.Assert.assertEquals;

import java.io.PrintWriter;

import org.junit.Test;

public class LoadTest {
	@Test
	public void initializeLoadsBordersAndChestsAndRegistersEveryHook() throws Exception {
		try (PrintWriter pw = new PrintWriter("vBorders.txt")) {
			// The asserts read the 2.0 on the fifth line as the centre's z, the 3 on the eighth
			// line as priority, and the last three lines as destroyBlock, placeBlock and
			// travelOutside.
			pw.print("pen\n10\n1.0\n64.0\n2.0\nhi\nbye\n3\ntrue\nfalse\ntrue\n");
		}
		try (PrintWriter pw = new PrintWriter("vBlocks.txt")) {
			pw.print("4\n5\n6\n");
		}
		new VoxelBorder().initialize();

		VoxelBorderListener.vBorder pen = VoxelBorderListener.borders.get(0);
		assertEquals(1, VoxelBorderListener.borders.size());
		assertEquals("pen", pen.name);
		assertEquals(10, pen.size);
		assertEquals(2.0, pen.center.z, 0);
		assertEquals(3, pen.priority);
		assertEquals(true, pen.perms.destroyBlock);
		assertEquals(false, pen.perms.placeBlock);
		assertEquals(true, pen.perms.travelOutside);
		Block chest = VoxelBorderListener.blockList.get(0);
		assertEquals(1, VoxelBorderListener.blockList.size());
		assertEquals(6, chest.getZ());
		for (PluginLoader.Hook hook : PluginLoader.Hook.values()) {
			assertEquals(VoxelBorder.listener, etc.getLoader().listeners.get(hook).get(0).listener());
		}
	}
}
