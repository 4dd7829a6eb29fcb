// Stands in for the hMod server's class of this name: the server's single loader, server and data
// source.
public class etc {
	private static final PluginLoader loader = new PluginLoader();
	private static final Server server = new Server();
	private static final DataSource dataSource = new DataSource();

	public static PluginLoader getLoader() {
		return loader;
	}

	public static Server getServer() {
		return server;
	}

	public static DataSource getDataSource() {
		return dataSource;
	}
}
