/**
 * One run of identical secondary structure symbols: its type (H, E, C, or '_' for the sentinel
 * and '-' for an alignment gap), its length in residues and its score per residue.
 */
public class SecStructElement {

	char   type;
	int    length;
	double score;

	public SecStructElement(char type, int length, double score) {
		this.type   = type;
		this.length = length;
		this.score  = score;
	}

	public char getType() {
		return type;
	}

	public int getLength() {
		return length;
	}

	public double getScore() {
		return score;
	}
}
