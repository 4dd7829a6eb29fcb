/*
 * Drives the plugin through the stub loader's hooks as a server would. It then checks the hook
 * results, the listener's static collections, player positions and the lines printed to a captured
 * System.out. load() registers the plugin once for the whole class, and clear() empties the shared
 * static state before every test. Borders and chests are saved to vBorders.txt and vBlocks.txt in
 * the working directory.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class JobsTest {
	/**
	 * JUnit builds a new instance for each test, so each test starts with an empty buffer; the
	 * stub Player prints its messages and teleports into it.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final VoxelBorderListener listener = VoxelBorder.listener;

	@BeforeClass
	public static void load() {
		new VoxelBorder().initialize();
		etc.getDataSource().addToWhitelist("ada");
	}

	@Before
	public void clear() {
		// These are static, so without this reset a border, player record or chest from one test
		// would carry into the next.
		VoxelBorderListener.borders.clear();
		VoxelBorderListener.borderPpl.clear();
		VoxelBorderListener.playerInfo.clear();
		VoxelBorderListener.blockList.clear();
		VoxelBorderListener.addDefault = 1;
		// With an interval of 1 every move is checked; the setInterval test shows what happens
		// with 2.
		VoxelBorderListener.interval = 1;
		etc.getServer().getPlayerList().clear();
		System.setOut(new PrintStream(out));
	}

	private Player login(String name, double x, double z, boolean admin) {
		Player player = new Player(name, x, 64, z, admin);
		etc.getServer().getPlayerList().add(player);
		etc.getLoader().callHook(PluginLoader.Hook.LOGIN, player);
		return player;
	}

	private void move(Player player, double x, double z) {
		// Taken before moveTo: the stub returns a new Location on each call, so from keeps the old
		// place.
		Location from = player.getLocation();
		player.moveTo(x, 64, z);
		etc.getLoader().callHook(PluginLoader.Hook.PLAYER_MOVE, player, from, player.getLocation());
	}

	private boolean command(Player player, String line) {
		// split[0] keeps its slash, as in "/vSet", and a true result means a listener handled the
		// command.
		return etc.getLoader().callHook(PluginLoader.Hook.COMMAND, player, line.split(" "));
	}

	private boolean place(Player player, Block block) {
		return etc.getLoader().callHook(PluginLoader.Hook.BLOCK_CREATED, player, block, block, 1);
	}

	private boolean destroy(Player player, Block block) {
		return etc.getLoader().callHook(PluginLoader.Hook.BLOCK_DESTROYED, player, block);
	}

	private boolean change(Player player, ComplexBlock chest) {
		return etc.getLoader().callHook(PluginLoader.Hook.COMPLEX_BLOCK_CHANGE, player, chest);
	}

	/** The whitelisted admin "ada" logs in, is sent to the spawn and draws "pen" there, size 10, priority 1. */
	private Player pen(String destroyPlaceLeave) {
		Player ada = login("ada", 0, 0, true);
		command(ada, "/vBorder pen");
		// The three words set destroyBlock, placeBlock and travelOutside, in that order.
		command(ada, "/vSet pen 10 1 " + destroyPlaceLeave);
		return ada;
	}

	private boolean said(String line) {
		// The text must end a printed line, with nothing after it.
		return out.toString().contains(line + System.lineSeparator());
	}

	/**
	 * Two logins make only one border, named default. Bob, at 30,30, goes to the stub spawn
	 * 0,64,0, while admin ada gets player info but is not bordered.
	 */
	@Test
	public void loginAddsDefaultOnceAndSendsPlayersOutsideEveryBorderToSpawn() {
		login("ada", 50, 50, true);
		Player bob = login("bob", 30, 30, false);
		assertEquals(1, VoxelBorderListener.borders.size());
		assertEquals("default", VoxelBorderListener.borders.get(0).name);
		assertEquals(0, bob.getX(), 0);
		assertEquals(64, bob.getY(), 0);
		assertTrue(listener.isPlInfo("ada"));
		assertFalse(listener.isBordered("ada"));
		assertTrue(listener.isBordered("bob"));
	}

	/**
	 * Pen is size 10 at 0,0. After bob steps to 6,6, his try at 20,0 puts him back at x 6, his
	 * last place inside, until travelOutside is set true.
	 */
	@Test
	public void borderHoldsPlayerAtLastPlaceInsideUnlessItAllowsTravel() {
		Player ada = pen("false false false");
		Player bob = login("bob", 5, 5, false);
		move(bob, 6, 6);
		move(bob, 20, 0);
		assertTrue(said("bob: Do not go outside the border."));
		assertEquals(6, bob.getX(), 0);
		command(ada, "/vSet pen 10 1 false false true");
		move(bob, 20, 0);
		assertEquals(20, bob.getX(), 0);
	}

	/**
	 * With interval 2, the first move, to 20,0, goes unchecked. The second, to 21,0, sends bob
	 * back to x 5, where he logged in. A word that is no number sets the interval to 7.
	 */
	@Test
	public void setIntervalChecksEveryNthMoveAndABadNumberSetsSeven() {
		Player ada = pen("false false false");
		Player bob = login("bob", 5, 5, false);
		assertTrue(command(ada, "/setInterval 2"));
		move(bob, 20, 0);
		assertEquals(20, bob.getX(), 0);
		move(bob, 21, 0);
		assertEquals(5, bob.getX(), 0);
		assertTrue(command(ada, "/setInterval x"));
		assertEquals(7, VoxelBorderListener.interval);
	}

	/**
	 * At 50,50, outside pen, the whitelisted admin goes to spawn at x 0, not back to her last
	 * place.
	 */
	@Test
	public void whitelistedPlayerIsSentToSpawnOnlyOutsideEveryRealBorder() {
		Player ada = pen("false false false");
		move(ada, 5, 5);
		assertEquals(5, ada.getX(), 0);
		move(ada, 50, 50);
		assertEquals(0, ada.getX(), 0);
		assertTrue(said("ada: Do not go outside the border."));
	}

	/**
	 * The new border is centred on the admin, here at x 5. Making inner again, or PEN in upper
	 * case, adds nothing, which leaves three borders. A non-admin's command is not handled.
	 */
	@Test
	public void vBorderCreatesABorderAtTheAdminOncePerNameWhateverItsCase() {
		Player ada = pen("true true true");
		move(ada, 5, 5);
		assertTrue(command(ada, "/vBorder inner"));
		assertEquals(5, listener.getBorder("inner").center.x, 0);
		assertTrue(command(ada, "/vBorder inner"));
		assertTrue(command(ada, "/vBorder PEN"));
		assertTrue(said("ada: Border with that name already exists"));
		assertEquals(3, VoxelBorderListener.borders.size());
		Player bob = login("bob", 5, 5, false);
		assertFalse(command(bob, "/vBorder bobs"));
		assertNull(listener.getBorder("bobs"));
	}

	/**
	 * An unknown name and a priority of x still answer true, and pen keeps size 10.
	 */
	@Test
	public void vSetEditsAnExistingBorderOnlyWithGoodNumbers() {
		Player ada = pen("true false true");
		VoxelBorderListener.vBorder pen = listener.getBorder("pen");
		assertEquals(10, pen.size);
		assertEquals(1, pen.priority);
		assertTrue(pen.perms.destroyBlock);
		assertFalse(pen.perms.placeBlock);
		assertTrue(pen.perms.travelOutside);
		assertTrue(said("ada: Border pen edited."));
		assertTrue(command(ada, "/vSet none 1 1 true true true"));
		assertTrue(said("ada: Noneexistant border."));
		assertTrue(command(ada, "/vSet pen 20 x true true true"));
		assertEquals(10, pen.size);
		assertTrue(out.toString().contains("ada: /vSet <name> <size> <priority>"));
	}

	/**
	 * bsave leaves default out of the file. After the list is cleared, a reload gives only pen and
	 * gate, pen first with everything it was set to; gate was never set and has size 0.
	 */
	@Test
	public void bsaveWritesAllButDefaultAndALoadReadsThemBack() throws Exception {
		Player ada = pen("true false true");
		command(ada, "/vBorder gate");
		assertTrue(command(ada, "/bsave"));
		assertTrue(said("ada: Borders saved to file."));
		assertFalse(Files.readString(Path.of("vBorders.txt")).contains("default"));
		VoxelBorderListener.borders.clear();
		assertTrue(listener.newReader());
		VoxelBorderListener.vBorder pen = VoxelBorderListener.borders.get(0);
		assertEquals(2, VoxelBorderListener.borders.size());
		assertEquals(0, listener.getBorder("gate").size);
		assertEquals("pen", pen.name);
		assertEquals(10, pen.size);
		assertEquals(64, pen.center.y, 0);
		assertEquals(1, pen.priority);
		assertTrue(pen.perms.destroyBlock);
		assertFalse(pen.perms.placeBlock);
		assertTrue(pen.perms.travelOutside);
	}

	@Test
	public void bsaveTellsTheAdminWhenTheFileCantBeWritten() throws Exception {
		Player ada = pen("true false true");
		Files.deleteIfExists(Path.of("vBorders.txt"));
		Files.createDirectory(Path.of("vBorders.txt"));
		try {
			assertTrue(command(ada, "/bsave"));
			assertTrue(said("ada: failed to write"));
			assertFalse(said("ada: Borders saved to file."));
		} finally {
			Files.delete(Path.of("vBorders.txt"));
		}
	}

	/**
	 * Inside pen, with both building flags off, bob's place and break are cancelled but admin
	 * ada's place is not. At 50,50, inside yard with all flags on, bob may do both.
	 */
	@Test
	public void buildingFollowsThePlayersBorder() {
		Player ada = pen("false false true");
		Player bob = login("bob", 5, 5, false);
		Block block = new Block(1, 5, 64, 5);
		assertTrue(place(bob, block));
		assertTrue(destroy(bob, block));
		assertTrue(said("bob: You are not allowed to build here"));
		assertFalse(place(ada, block));
		command(ada, "/vBorder yard");
		command(ada, "/vSet yard 100 2 true true true");
		move(bob, 50, 50);
		assertFalse(place(bob, block));
		assertFalse(destroy(bob, block));
	}

	/**
	 * Only admin ada's break of a chest, type 54, while holding item 297 registers it, and that
	 * break is not cancelled. The chest's x, y and z go one to a line into vBlocks.txt.
	 */
	@Test
	public void adminWithItem297RegistersAChestThatReloadChestReadsBack() throws Exception {
		Player ada = login("ada", 0, 0, true);
		Player bob = login("bob", 0, 0, false);
		ada.setItemInHand(297);
		bob.setItemInHand(297);
		assertFalse(destroy(ada, new Block(54, 1, 2, 3)));
		destroy(ada, new Block(1, 4, 5, 6));
		destroy(bob, new Block(54, 7, 8, 9));
		assertEquals(1, VoxelBorderListener.blockList.size());
		assertEquals("1\n2\n3\n", Files.readString(Path.of("vBlocks.txt")));
		VoxelBorderListener.blockList.clear();
		assertTrue(command(ada, "/reloadChest"));
		assertEquals(3, VoxelBorderListener.blockList.get(0).getZ());
	}

	@Test
	public void registeredChestChangesOnlyForAdminsAndIsAlwaysSent() {
		Player ada = pen("true true true");
		Player bob = login("bob", 5, 5, false);
		ada.setItemInHand(297);
		destroy(ada, new Block(54, 1, 2, 3));
		ComplexBlock chest = new ComplexBlock(1, 2, 3);
		assertTrue(change(bob, chest));
		assertFalse(change(bob, new ComplexBlock(1, 2, 4)));
		assertFalse(change(ada, chest));
		assertFalse(etc.getLoader().callHook(PluginLoader.Hook.COMPLEX_BLOCK_SEND, bob, chest));
	}

	@Test
	public void disconnectRemovesTheLeavingPlayerWhoIsCheckedAgainOnReturn() {
		pen("false false false");
		Player bob = login("bob", 5, 5, false);
		etc.getServer().getPlayerList().remove(bob);
		etc.getLoader().callHook(PluginLoader.Hook.DISCONNECT, bob);
		assertFalse(listener.isPlInfo("bob"));
		assertFalse(listener.isBordered("bob"));
		bob = login("bob", 5, 5, false);
		move(bob, 20, 0);
		assertEquals(5, bob.getX(), 0);
	}
}
