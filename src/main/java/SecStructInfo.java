import java.util.Vector;

/**
 * A secondary structure string reduced to its elements (a Vector of SecStructElement starting
 * with the '_' sentinel) and the length of the unreduced string.
 */
public class SecStructInfo {

	Vector structVect;
	float  length;

	public SecStructInfo(Vector structVect, float length, String s1, String s2, String s3) {
		this.structVect = structVect;
		this.length     = length;
	}

	public Vector getStructVect() {
		return structVect;
	}

	public float getLength() {
		return length;
	}
}
