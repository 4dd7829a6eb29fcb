/*
 * Each input line is split on runs of spaces: the first word names the event, the second a player,
 * and the rest give coordinates, an item or a command. For events other than whitelist and login
 * the player must already be online. A line that fails prints why, and reading goes on.
 */
import java.util.Arrays;
import java.util.Scanner;

// Stands in for the hMod server itself: loads the plugin as the server does, then reads one event a
// line from standard input and calls the plugin's hooks through the loader, as the server would.
public class ServerConsole {
	public static void main(String[] args) {
		VoxelBorder plugin = new VoxelBorder();
		plugin.initialize();
		plugin.enable();
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String line = in.nextLine().trim();
			if (line.isEmpty()) {
				continue;
			}
			try {
				play(line.split(" +"));
			} catch (RuntimeException e) {
				System.out.println("Can't play \"" + line + "\": " + e);
			}
		}
	}

	private static void play(String[] w) {
		PluginLoader loader = etc.getLoader();
		if (w[0].equals("whitelist")) {
			etc.getDataSource().addToWhitelist(w[1]);
			return;
		}
		if (w[0].equals("login")) {
			Player player = new Player(w[1], number(w[2]), number(w[3]), number(w[4]), w.length > 5 && w[5].equals("admin"));
			etc.getServer().getPlayerList().add(player);
			loader.callHook(PluginLoader.Hook.LOGIN, player);
			return;
		}
		Player player = online(w[1]);
		switch (w[0]) {
		case "hold":
			player.setItemInHand(Integer.parseInt(w[2]));
			break;
		case "move":
			Location from = player.getLocation();
			player.moveTo(number(w[2]), number(w[3]), number(w[4]));
			loader.callHook(PluginLoader.Hook.PLAYER_MOVE, player, from, player.getLocation());
			break;
		case "command":
			if (!loader.callHook(PluginLoader.Hook.COMMAND, player, Arrays.copyOfRange(w, 2, w.length))) {
				System.out.println("Unknown command");
			}
			break;
		case "place":
			// The console keeps no world, so the block clicked is taken to be the one placed.
			Block placed = block(player.getItemInHand(), w);
			report(loader.callHook(PluginLoader.Hook.BLOCK_CREATED, player, placed, placed, player.getItemInHand()));
			break;
		case "break":
			report(loader.callHook(PluginLoader.Hook.BLOCK_DESTROYED, player, block(Integer.parseInt(w[5]), w)));
			break;
		case "open":
			report(loader.callHook(PluginLoader.Hook.COMPLEX_BLOCK_SEND, player, chest(w)));
			break;
		case "change":
			report(loader.callHook(PluginLoader.Hook.COMPLEX_BLOCK_CHANGE, player, chest(w)));
			break;
		case "quit":
			etc.getServer().getPlayerList().remove(player);
			loader.callHook(PluginLoader.Hook.DISCONNECT, player);
			break;
		default:
			throw new IllegalArgumentException("unknown event " + w[0]);
		}
	}

	private static Player online(String name) {
		for (Player player : etc.getServer().getPlayerList()) {
			if (player.getName().equals(name)) {
				return player;
			}
		}
		throw new IllegalArgumentException(name + " is not online");
	}

	private static double number(String word) {
		return Double.parseDouble(word);
	}

	private static Block block(int type, String[] w) {
		return new Block(type, Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
	}

	private static ComplexBlock chest(String[] w) {
		return new ComplexBlock(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
	}

	private static void report(boolean cancelled) {
		System.out.println(cancelled ? "cancelled" : "allowed");
	}
}
