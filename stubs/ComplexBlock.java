// Stands in for the hMod server's class of this name: a chest (block type 54) at a position.
public class ComplexBlock extends Block {
	public ComplexBlock(int x, int y, int z) {
		super(54, x, y, z);
	}
}
