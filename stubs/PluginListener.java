// Stands in for the hMod server's class of this name: the hooks a plugin may answer, each doing
// nothing by default; a hook that answers true cancels the event or has handled the command.
public class PluginListener {
	public enum Priority {
		CRITICAL, MEDIUM, LOW
	}

	public void onLogin(Player player) {
	}

	public void onDisconnect(Player player) {
	}

	public void onPlayerMove(Player player, Location from, Location to) {
	}

	public boolean onCommand(Player player, String[] split) {
		return false;
	}

	public boolean onBlockCreate(Player player, Block blockPlaced, Block blockClicked, int itemInHand) {
		return false;
	}

	public boolean onBlockDestroy(Player player, Block block) {
		return false;
	}

	public boolean onComplexBlockChange(Player player, ComplexBlock block) {
		return false;
	}

	public boolean onSendComplexBlock(Player player, ComplexBlock block) {
		return false;
	}
}
