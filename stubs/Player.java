// Stands in for the hMod server's class of this name: a player online. What the server would send
// the player's client, a message or a teleport, is printed as a line.
public class Player {
	private final String name;
	private final boolean admin;
	private double x;
	private double y;
	private double z;
	private int itemInHand;

	public Player(String name, double x, double y, double z, boolean admin) {
		this.name = name;
		this.admin = admin;
		moveTo(x, y, z);
	}

	public String getName() {
		return name;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public Location getLocation() {
		return new Location(x, y, z);
	}

	public void moveTo(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void teleportTo(Location location) {
		moveTo(location.x, location.y, location.z);
		System.out.println(name + " teleported to " + x + " " + y + " " + z);
	}

	public void sendMessage(String message) {
		System.out.println(name + ": " + message);
	}

	public boolean isAdmin() {
		return admin;
	}

	public int getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(int itemInHand) {
		this.itemInHand = itemInHand;
	}
}
