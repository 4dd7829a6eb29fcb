import java.util.HashSet;
import java.util.Set;

// Stands in for the hMod server's class of this name: the names on the server's whitelist.
public class DataSource {
	private final Set<String> whitelist = new HashSet<>();

	public boolean isUserOnWhitelist(String name) {
		return whitelist.contains(name);
	}

	public void addToWhitelist(String name) {
		whitelist.add(name);
	}
}
