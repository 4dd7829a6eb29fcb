// Stands in for the hMod server's class of this name: a chest at a position.
public class ComplexBlock {
	private final int x;
	private final int y;
	private final int z;

	public ComplexBlock(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}
}
