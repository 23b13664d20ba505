import java.util.Vector;

/**
 * Global dynamic-programming alignment of two SecStructElement vectors, each starting with the
 * '_' sentinel, which stands for the empty prefix. Elements of the same type score the residues
 * they share (the shorter length), elements of different types score nothing, and an element
 * left unaligned costs its score per residue (-0.4 x length). The aligned pairs are kept in
 * order in two vectors of equal size; a gap is a length-0 element opposite its partner.
 */
public class dynAlign3 {

	Vector Svect = new Vector();
	Vector Tvect = new Vector();
	float  score = 0;

	public dynAlign3(Vector S, Vector T) {
		int n = S.size();
		int m = T.size();
		float[][] matrix = new float[n][m];
		for (int i = 1; i < n; i++) {
			matrix[i][0] = matrix[i-1][0] + gap(S, i);
		}
		for (int j = 1; j < m; j++) {
			matrix[0][j] = matrix[0][j-1] + gap(T, j);
		}
		for (int i = 1; i < n; i++) {
			for (int j = 1; j < m; j++) {
				float best = matrix[i-1][j-1] + match(S, i, T, j);
				best = Math.max(best, matrix[i-1][j] + gap(S, i));
				matrix[i][j] = Math.max(best, matrix[i][j-1] + gap(T, j));
			}
		}
		score = matrix[n-1][m-1];
		// Walks back from the last pair to the sentinels, preferring the diagonal on ties.
		int i = n - 1;
		int j = m - 1;
		while (i > 0 || j > 0) {
			if (i > 0 && j > 0 && matrix[i][j] == matrix[i-1][j-1] + match(S, i, T, j)) {
				Svect.insertElementAt(S.elementAt(i--), 0);
				Tvect.insertElementAt(T.elementAt(j--), 0);
			}
			else if (i > 0 && matrix[i][j] == matrix[i-1][j] + gap(S, i)) {
				Svect.insertElementAt(S.elementAt(i--), 0);
				Tvect.insertElementAt(new SecStructElement('-', 0, 0.0), 0);
			}
			else {
				Svect.insertElementAt(new SecStructElement('-', 0, 0.0), 0);
				Tvect.insertElementAt(T.elementAt(j--), 0);
			}
		}
	}

	private float match(Vector S, int i, Vector T, int j) {
		SecStructElement e = (SecStructElement) S.elementAt(i);
		SecStructElement f = (SecStructElement) T.elementAt(j);
		if (e.getType() != f.getType()) {
			return 0;
		}
		return Math.min(e.getLength(), f.getLength());
	}

	private float gap(Vector V, int i) {
		SecStructElement e = (SecStructElement) V.elementAt(i);
		return (float) (e.getScore() * e.getLength());
	}

	public Vector getSvect() {
		return Svect;
	}

	public Vector getTvect() {
		return Tvect;
	}

	public float getscore() {
		return score;
	}
}
