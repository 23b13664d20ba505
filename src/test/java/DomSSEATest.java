/*
 * Checks DomSSEA end to end against its SCOP library, and dynAlign3 directly on small element
 * vectors. The helper elements turns a compact string such as "H05E08" into the vector dynAlign3
 * expects, and pairs renders the resulting alignment so each test can compare it as one string.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

public class DomSSEATest {

	private static String repeat(char c, int n) {
		return String.valueOf(c).repeat(n);
	}

	@Test
	public void mapsTheBestLibraryEntrysBoundariesOntoTheTarget() throws Exception {
		// The SSE pattern of library entry 4ghiA (3 domains, boundaries 50 and 94) with its first
		// coil 10 residues longer, so that both boundaries move 10 residues along the target.
		String pred = "HHHHHHHHHHHH" + repeat('C', 13) + "EEEEECCHHHHHHHHHHHHHHCCEEEEEECCCCCCEEEEEEEECCEEEEEEECCEEEEEEEEECCEEEEEEEECCCCCCHHHHHHHHHHHHHHHHHHHHCCHHHHHHHHHHHHHHHCCCCCHHHHHHHHHHHHCCC";
		File predFile = File.createTempFile("target", ".pred");
		// Writes the four lines the predictor reads: a header, a residue line of 'A's, the SSE
		// string and an all-'9' confidence line, each as long as pred.
		Files.writeString(predFile.toPath(), ">target.pred\n" + repeat('A', pred.length()) + "\n" + pred + "\n" + repeat('9', pred.length()));
		DomSSEA domssea = new DomSSEA("DomSSEA_SCOP.lib", predFile.getPath(), "target");
		// Each boundary of 4ghiA moves 10 residues along the target: 50 becomes 60 and 94 becomes
		// 104, giving 60 and 44 residues to domains 1 and 2.
		assertEquals(repeat('1', 60) + repeat('2', 44) + repeat('3', 57), domssea.getPrediction());
		assertEquals("4ghiA", domssea.getPredictionInfo().substring(0, 5));
	}

	/**
	 * The '_' sentinel goes first because dynAlign3 treats index 0 as the empty prefix; each later
	 * three-character group is a type and a two-digit length, so "H05E08" gives _, H5, E8.
	 */
	private static Vector elements(String s) {
		Vector v = new Vector();
		v.addElement(new SecStructElement('_', 0, 0.0));
		for (int i = 0; i < s.length(); i += 3) {
			v.addElement(new SecStructElement(s.charAt(i), Integer.parseInt(s.substring(i + 1, i + 3)), -0.4));
		}
		return v;
	}

	private static String pairs(dynAlign3 align) {
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < align.getSvect().size(); i++) {
			SecStructElement e = (SecStructElement) align.getSvect().elementAt(i);
			SecStructElement f = (SecStructElement) align.getTvect().elementAt(i);
			// The empty string makes the first + a string concatenation; without it the char and
			// int would be added as numbers.
			buff.append(e.getType() + "" + e.getLength() + "/" + f.getType() + f.getLength() + " ");
		}
		return buff.toString().trim();
	}

	@Test
	public void sameTypesScoreSharedResiduesAndUnlikeTypesNothing() {
		dynAlign3 align = new dynAlign3(elements("H05E08"), elements("H03C08"));
		// H5 against H3 shares 3 residues and E8 against C8 scores 0, for a total of 3; any gap
		// would cost 0.4 per residue instead.
		assertEquals("H5/H3 E8/C8", pairs(align));
		assertEquals(3.0f, align.getscore(), 0.0001f);
	}

	@Test
	public void anUnmatchedElementIsAlignedToALengthZeroGapAndCostsPerResidue() {
		dynAlign3 align = new dynAlign3(elements("H10C05E08"), elements("H10E08"));
		assertEquals("H10/H10 C5/-0 E8/E8", pairs(align));
		// H10 and E8 each match in full (18), and C5 opposite a gap costs 0.4 x 5 = 2, leaving 16.
		assertEquals(18 - 0.4f * 5, align.getscore(), 0.0001f);
	}
}
