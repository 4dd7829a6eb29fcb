// Stands in for the hMod server's class of this name: a point in the world.
public class Location {
	public double x;
	public double y;
	public double z;

	public Location() {
	}

	public Location(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
