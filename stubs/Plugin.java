// Stands in for the hMod server's class of this name: the base of a plugin that the server loads.
public abstract class Plugin {
	public abstract void enable();

	public abstract void disable();

	public abstract void initialize();
}
