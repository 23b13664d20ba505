/*
 * Runs the pipeline classes on the fixtures in example and stubs, then checks the files and
 * strings they leave behind. LENGTH, the target's residue count, is shared by every check of a
 * per-residue result. The tests cover a PDP domain split, a model built from HHsearch hits,
 * DomFOLD_seq's full output, a second run after a failed stage, and a sequence that is refused.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

/** The jobs that run the outside tools: stubs/env.sh must be sourced. */
public class toolsTest {

	// the length of example/target.fasta
	private static final int LENGTH = 124;

	@Test
	public void runPDPGivesEachResidueTheNumberOfItsDomain() throws Exception {
		// the template's coordinates: two compact halves joined by a linker
		String prediction = new runPDP("stubs/data/pdb1abc.ent", "example/target.fasta").getDomainPrediction().replace("\n", "");
		assertEquals(LENGTH, prediction.length());
		// Only domains 1 then 2 may appear, each at least 40 residues long, so with 124 residues
		// domain 1 covers between 40 and 84 of them.
		assertTrue(prediction, prediction.matches("1{40,}2{40,}"));
	}

	@Test
	public void generateModelsBuildsAModelAlongTheTargetFromTheHhrHits() throws Exception {
		Path dir = Files.createTempDirectory("models");
		Files.copy(Paths.get("src/test/resources/target.hhr"), dir.resolve("target.hhr"));
		// The target's FASTA is copied under the .a3m name, so the query alignment holds only the
		// target sequence.
		Files.copy(Paths.get("example/target.fasta"), dir.resolve("target.a3m"));
		new generateModels_hhsearch3(dir + "/target.hhr", dir + "/", "target", "job");
		String script = Files.readString(dir.resolve("multi_models.py"));
		assertTrue(script, script.contains("knowns   = ( '1abc_A',  '1abc_A', ),\nsequence = 'target')"));
		assertTrue(Files.exists(dir.resolve("1abcA.pir")));
		// The model file is expected to hold one CA ATOM line per target residue, from MET 1 at
		// the first line to LEU 124 at index 123.
		List<String> atoms = Files.readAllLines(dir.resolve("job_multi_HHsearch_TS1"));
		assertEquals(LENGTH, atoms.size());
		assertTrue(atoms.get(0), atoms.get(0).startsWith("ATOM      1  CA  MET A   1"));
		assertTrue(atoms.get(123), atoms.get(123).contains("LEU A 124"));
	}

	@Test
	public void domFoldWritesTheFourPredictionsAndTheDpFile() throws Exception {
		Path out = Files.createTempDirectory("domfold");
		new DomFOLD_seq("target", new File("example/target.fasta").getAbsolutePath(), out.toString());
		// Each of the four method names sits on an odd line, with its prediction on the line after
		// it.
		List<String> domout = Files.readAllLines(out.resolve("target.pred.domout"));
		String[] names = { "domssea", "disopred", "domhhsearch", "consensus" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], domout.get(1 + 2 * i));
			assertTrue(domout.get(2 + 2 * i), domout.get(2 + 2 * i).matches("1+2+") && domout.get(2 + 2 * i).length() == LENGTH);
		}
		List<String> dp = Files.readAllLines(out.resolve("target_DomFOLD.out"));
		assertEquals("PFRMAT DP", dp.get(0));
		// Residue lines run from index 5 (residue 1) to index 128 (residue 124), each as number,
		// residue letter and domain, and END follows them.
		assertEquals("1 M 1", dp.get(5));
		assertEquals("124 L 2", dp.get(128));
		assertEquals("END", dp.get(129));
	}

	@Test
	public void domFoldRunsAgainAfterAStageFailed() throws Exception {
		Path out = Files.createTempDirectory("domfold");
		// DISOPRED cannot write its output over a folder
		Files.createDirectory(out.resolve("target.diso"));
		new DomFOLD_seq("target", new File("example/target.fasta").getAbsolutePath(), out.toString());
		// The blocked DISOPRED stage stops the run before the domout file is written.
		assertFalse(Files.exists(out.resolve("target.pred.domout")));
		Files.delete(out.resolve("target.diso"));
		// With the folder removed, the same directory must yield a complete DP file, so the
		// earlier partial run does not block the next one.
		new DomFOLD_seq("target", new File("example/target.fasta").getAbsolutePath(), out.toString());
		assertEquals("END", Files.readAllLines(out.resolve("target_DomFOLD.out")).get(129));
	}

	@Test
	public void domFoldRefusesASequenceHoldingADigit() throws Exception {
		Path out = Files.createTempDirectory("domfold");
		Path seq = out.resolve("bad.fasta");
		Files.writeString(seq, ">bad\nMKVL1AG\n");
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// The refusal is only printed, so stdout is captured; the finally block restores it even
		// if the constructor throws.
		System.setOut(new PrintStream(printed));
		try {
			new DomFOLD_seq("bad", seq.toString(), out.toString());
		}
		finally {
			System.setOut(stdout);
		}
		assertEquals("Could not read sequence file.", printed.toString().trim());
		// Only bad.fasta is left in the directory, so no stage wrote anything for the refused
		// sequence.
		assertEquals(1, out.toFile().list().length);
	}
}
