/**
 * Plugin entry point that connects one shared listener to the server. initialize loads borders and
 * listed block positions from their text files. It then adds the online whitelisted players to the
 * bordered list and registers the listener for the movement, command, login, disconnect and block
 * hooks. enable and disable do nothing.
 */
public class VoxelBorder extends Plugin {

    final static VoxelBorderListener listener = new VoxelBorderListener();
    public VoxelBorder() {
    }

    public void enable() {

    }

    public void disable() {

    }

    public void initialize() {
		// The file loads run before any hook is registered, so the first events already see the
		// stored borders and blocks.
		listener.newReader();        
		listener.blockReader();
        listener.borderPplInit();
        etc.getLoader().addListener(PluginLoader.Hook.PLAYER_MOVE, listener, this, PluginListener.Priority.LOW);
        etc.getLoader().addListener(PluginLoader.Hook.COMMAND, listener, this, PluginListener.Priority.MEDIUM);
        etc.getLoader().addListener(PluginLoader.Hook.LOGIN, listener, this, PluginListener.Priority.MEDIUM);
        etc.getLoader().addListener(PluginLoader.Hook.DISCONNECT, listener, this, PluginListener.Priority.MEDIUM);
        etc.getLoader().addListener(PluginLoader.Hook.BLOCK_CREATED, listener, this, PluginListener.Priority.MEDIUM);
        etc.getLoader().addListener(PluginLoader.Hook.BLOCK_DESTROYED, listener, this, PluginListener.Priority.MEDIUM);
        etc.getLoader().addListener(PluginLoader.Hook.COMPLEX_BLOCK_SEND, listener, this, PluginListener.Priority.CRITICAL);
        etc.getLoader().addListener(PluginLoader.Hook.COMPLEX_BLOCK_CHANGE, listener, this, PluginListener.Priority.CRITICAL);
    }

}
