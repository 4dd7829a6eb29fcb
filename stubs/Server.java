import java.util.ArrayList;
import java.util.List;

// Stands in for the hMod server's class of this name: the players online and the world's spawn.
public class Server {
	private final List<Player> players = new ArrayList<>();

	public List<Player> getPlayerList() {
		return players;
	}

	/**
	 * Always 0, 64, 0 in this stub, unlike hMod's world spawn.
	 */
	public Location getSpawnLocation() {
		return new Location(0, 64, 0);
	}
}
