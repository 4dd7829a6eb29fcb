import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

// Stands in for the hMod server's class of this name: keeps the listeners registered for each hook,
// CRITICAL before MEDIUM before LOW, and calls them when the server meets an event.
public class PluginLoader {
	public enum Hook {
		LOGIN, DISCONNECT, PLAYER_MOVE, COMMAND, BLOCK_CREATED, BLOCK_DESTROYED, COMPLEX_BLOCK_CHANGE, COMPLEX_BLOCK_SEND
	}

	record Registered(PluginListener listener, PluginListener.Priority priority) {
	}

	final Map<Hook, List<Registered>> listeners = new EnumMap<>(Hook.class);

	public void addListener(Hook hook, PluginListener listener, Plugin plugin, PluginListener.Priority priority) {
		List<Registered> registered = listeners.computeIfAbsent(hook, h -> new ArrayList<>());
		registered.add(new Registered(listener, priority));
		registered.sort(Comparator.comparing(Registered::priority));
	}

	/**
	 * Calls the hook on each listener registered for it, in order, until one answers true: the event
	 * is then cancelled, or the command handled. The first parameter is always the player.
	 */
	public boolean callHook(Hook hook, Object... parameters) {
		for (Registered registered : listeners.getOrDefault(hook, List.of())) {
			if (call(registered.listener(), hook, parameters)) {
				return true;
			}
		}
		return false;
	}

	private static boolean call(PluginListener listener, Hook hook, Object[] p) {
		Player player = (Player) p[0];
		switch (hook) {
		case LOGIN:
			listener.onLogin(player);
			return false;
		case DISCONNECT:
			listener.onDisconnect(player);
			return false;
		case PLAYER_MOVE:
			listener.onPlayerMove(player, (Location) p[1], (Location) p[2]);
			return false;
		case COMMAND:
			return listener.onCommand(player, (String[]) p[1]);
		case BLOCK_CREATED:
			return listener.onBlockCreate(player, (Block) p[1], (Block) p[2], (Integer) p[3]);
		case BLOCK_DESTROYED:
			return listener.onBlockDestroy(player, (Block) p[1]);
		case COMPLEX_BLOCK_CHANGE:
			return listener.onComplexBlockChange(player, (ComplexBlock) p[1]);
		default:
			return listener.onSendComplexBlock(player, (ComplexBlock) p[1]);
		}
	}
}
