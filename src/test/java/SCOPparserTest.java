import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.Test;

public class SCOPparserTest {

	@Test
	public void buildsTheThreeMapsFromTheScopResources() throws Exception {
		SCOPparser parser = new SCOPparser("dir.cla.scop.txt_1.73", "dir.des.scop.txt_1.73");
		Hashtable domains = parser.getPDBcode2SCOPdomain();
		Hashtable codes = parser.getPDBcode2SCOPcode();
		// numbered domains are kept and merged under their chain
		assertEquals("1-60", domains.get("1abcA1"));
		assertEquals("1-60, 61-124", domains.get("1abcA0"));
		assertEquals("d.58.7.1, d.58.7.1", codes.get("1abcA0"));
		// several regions of one chain, a whole chain and a '-' region
		assertEquals("1-45, 80-87", domains.get("3defA1"));
		assertEquals("", domains.get("2xyzA0"));
		assertEquals("", domains.get("5jkl00"));
		// a '.' entry goes under each of its chains, with the region that follows each chain
		assertEquals("a.4.5.1", codes.get("4ghiA0"));
		assertEquals("a.4.5.1", codes.get("4ghiB0"));
		assertEquals("1-50", domains.get("4ghiA0"));
		assertEquals("", domains.get("4ghiB0"));
		// names without the '-' column; px rows are not names
		assertEquals(" Ferredoxin-like", parser.getSCOPcode2name().get("d.58"));
		assertEquals(" Canonical RBD", parser.getSCOPcode2name().get("d.58.7.1"));
	}
}
