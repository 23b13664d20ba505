/*
 * Checks two readers: psipredReader3 converts PSIPRED's block output into a three-line pred file,
 * and disopredReader turns a per-residue disorder listing into a domain string.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class readersTest {

	@Test
	public void psipredReader3JoinsTheHorizBlocksIntoAPredFile() throws Exception {
		File horiz = File.createTempFile("target", ".horiz");
		File pred = File.createTempFile("target", ".pred");
		// Two blocks of Conf, Pred and AA lines, with a position ruler between them.
		Files.writeString(horiz.toPath(), "# PSIPRED HFORMAT\n\nConf: 9876\nPred: HHEC\n  AA: MKVL\n          10\n\nConf: 12\nPred: CE\n  AA: AG\n");
		new psipredReader3(horiz.getPath(), pred.getPath());
		// The blocks are joined in order as residues, states and confidences, headed by the output
		// path and with no trailing newline.
		assertEquals(">" + pred.getPath() + "\nMKVLAG\nHHECCE\n987612", Files.readString(pred.toPath()));
	}

	@Test
	public void disopredReaderStartsADomainOnlyAtADisorderedStretchAwayFromTheEnds() throws Exception {
		StringBuffer diso = new StringBuffer("DISOPRED\nDisordered residues are marked with asterisks (*)\nPredictions at 5% false positive rate:\n\n");
		for (int i = 0; i < 60; i++) {
			// Disordered stretches cover residues 3-6 near the start, 31-35 in the middle and
			// 51-60 up to the end; only the middle one starts domain 2, at residue 31.
			boolean disordered = (i >= 2 && i < 6) || (i >= 30 && i < 35) || i >= 50;
			diso.append(String.format("%5d A %s%n", i + 1, disordered ? "*" : "."));
		}
		File file = File.createTempFile("target", ".diso");
		Files.writeString(file.toPath(), diso.toString().trim());
		assertEquals("1".repeat(30) + "2".repeat(30), new disopredReader(file.getPath()).getDomainPrediction());
	}
}
