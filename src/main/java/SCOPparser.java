/*
 * Builds three lookup tables from two classpath files. The classification file maps PDB chain keys
 * to classification codes and residue ranges, and numbered entries of one chain are merged under a
 * key ending in 0. The names file maps codes to description text. The constructor fills every
 * table, and the getters hand back the same table objects.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class SCOPparser {

	Hashtable PDBcode2SCOPdomainhash = new Hashtable();
	Hashtable SCOPcode2namehash      = new Hashtable();
	Hashtable PDBcode2SCOPcodehash   = new Hashtable();
	public SCOPparser(String SCOPslistfileName, String SCOPnamesfileName) throws IOException {
		InputStream SCOPclassfileStream = SCOPparser.class.getResourceAsStream(SCOPslistfileName);
		
		BufferedReader SCOPclassReader =
			new BufferedReader(new InputStreamReader(SCOPclassfileStream));
		String line = SCOPclassReader.readLine();
		
		do {
			if (line.startsWith("#") == false) {
			StringTokenizer entryTokens = new StringTokenizer(line);
			String entry = entryTokens.nextToken();
			String version = entryTokens.nextToken();
			String SCOPdomains = entryTokens.nextToken();
			String SCOPcode    = entryTokens.nextToken();
			// Drops the first character and upper-cases the chain letter, so "d1abca1" becomes
			// "1abcA1"; position 4 is '.' when the entry covers a whole structure.
			String pdbchain      = entry.substring(1);
			String PDBcode     = pdbchain.substring(0,4)+pdbchain.substring(4,5).toUpperCase()+pdbchain.substring(5,6);
			String chainCode = "";
			if (PDBcode.charAt(4) != '.') {
			//get domains
			StringTokenizer domainTokenizer = new StringTokenizer(SCOPdomains, ":,");
			String regions = "";
			String output = "";
			String line3 = "";
			while (domainTokenizer.hasMoreTokens()) {
				String part = domainTokenizer.nextToken();
				//only residue ranges are kept
				if (part.equals(part.replaceAll("-","")) == false) {
					if (regions.equals("") == true) {regions = part;}
					else {regions += ", "+part;}
					}
				}
			if (regions.equals("-")) {
				regions = "";
			}
			
			// '_' becomes '0', so every key ends in a digit.
			PDBcode = PDBcode.replace('_','0');
			PDBcode2SCOPcodehash.put(PDBcode, SCOPcode);
			PDBcode2SCOPdomainhash.put(PDBcode, regions);
			//multi-chain domains
			if (PDBcode.charAt(5) != '0') {
				//reset the last character of the PDBcode to '0'
				
				PDBcode = PDBcode.substring(0, 5)+"0";
				// Numbered entries such as "1abcA1" and "1abcA2" are also gathered under "1abcA0",
				// with codes and ranges joined by ", ".
				if (PDBcode2SCOPcodehash.containsKey(PDBcode) == true) {
					String SCOPcode2 = (String) PDBcode2SCOPcodehash.get(PDBcode);
					SCOPcode = SCOPcode2+", "+SCOPcode;
					PDBcode2SCOPcodehash.put(PDBcode, SCOPcode);
					}
				else {
					PDBcode2SCOPcodehash.put(PDBcode, SCOPcode);
				}
				
				if (PDBcode2SCOPdomainhash.containsKey(PDBcode) == true) {
					String SCOPdomain2 = (String) PDBcode2SCOPdomainhash.get(PDBcode);
					String concatSCOPdomains = SCOPdomain2+", "+regions;
					PDBcode2SCOPdomainhash.put(PDBcode, concatSCOPdomains);
					}
				else {
					PDBcode2SCOPdomainhash.put(PDBcode, regions);
			}
				}
			}
				
				// Each "chain:range" token's first character is the chain and the part after ':'
				// its region. Later entries for the same key overwrite earlier ones.
				if (PDBcode.charAt(4) == '.') {
				// For domains "A:,B:" on entry "1abc.1", this maps "1abcA0" and "1abcB0" to the
				// code with empty ranges.
				StringTokenizer domainTokenizer2 = new StringTokenizer(SCOPdomains, ",");
				String concatSCOPdomain = "";
				while(domainTokenizer2.hasMoreTokens()) {
					String domainToken = domainTokenizer2.nextToken();
					char chain1 = domainToken.charAt(0);
					domainToken = domainToken.substring(domainToken.indexOf(':')+1);
					PDBcode2SCOPcodehash.put(PDBcode.replace('.', chain1).substring(0,5)+"0", SCOPcode);
					if (domainToken.length() > 1) {
						PDBcode2SCOPdomainhash.put(PDBcode.replace('.', chain1).substring(0,5)+"0", domainToken);
						}
				else {
						PDBcode2SCOPdomainhash.put(PDBcode.replace('.', chain1).substring(0,5)+"0", "");
						}
				}
				}
		}
			line = SCOPclassReader.readLine();
		}while(line != null);
		
		SCOPclassReader.close();
		
		InputStream SCOPfileStream = SCOPparser.class.getResourceAsStream(SCOPnamesfileName);
		BufferedReader SCOPReader =
			new BufferedReader(new InputStreamReader(SCOPfileStream));
		// Comment lines are skipped only before the first data line, and an empty line here
		// throws.
		do {
		//skip comment lines
		line = SCOPReader.readLine();
		}while(line.charAt(0) == '#');
		
		do {
			StringTokenizer st = new StringTokenizer(line);
			String sunid1 = st.nextToken();
			String hierarchy = st.nextToken();
			// For lines other than "px", the third token is the key and the fourth is skipped; the
			// remaining tokens each follow a space, so "1 cf x.y z Alpha Beta" maps "x.y" to "
			// Alpha Beta".
			if (hierarchy.equals("px") == false) {
			String SCOPcodeName  = st.nextToken();
			String SCOPname = st.nextToken();
			StringBuffer SCOPname_buffer = new StringBuffer();
			while (st.hasMoreTokens()) {
				SCOPname_buffer.append(" "+st.nextToken());
				}
			SCOPcode2namehash.put(SCOPcodeName, SCOPname_buffer.toString());
			}
			line = SCOPReader.readLine();
		} while (line != null);
		
		SCOPReader.close();
		
	}
	
	public Hashtable getPDBcode2SCOPdomain() {
		return PDBcode2SCOPdomainhash;
	}
	
	public Hashtable getSCOPcode2name() {
		return SCOPcode2namehash;
	}
	
	public Hashtable getPDBcode2SCOPcode() {
		return PDBcode2SCOPcodehash;
	}
	
	public static void main(String[] args) {
		if (args.length < 2){
			System.out.println("usage:java GTD.SCOPparser <SCOPslist> <namelist>");
		}
		else {
			try{
				SCOPparser SCOPparse = new SCOPparser(args[0], args[1]);
				} catch(IOException e) { System.err.println(e);}	
		}

	}

}
