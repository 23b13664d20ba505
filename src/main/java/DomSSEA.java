/*
 * Predicts domain boundaries for a target from its secondary-structure string alone. The
 * constructor reads the target's string and reduces it with convertStringToVect to runs of helix,
 * strand and coil. It aligns that with dynAlign3 against each structure string in a classpath
 * library, where each string is followed by a line giving its domain count and boundaries. Scores
 * are normalised by mean length and the ten best are tracked. The best entry's boundaries, mapped
 * through its alignment onto the target, become the per-residue string of domain numbers that
 * getPrediction returns.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class DomSSEA {
	
	/**
	 * One domain number per target residue, set at the end of the constructor.
	 */
	String results = "";
	/**
	 * The stored entry for the best score: library code, domain count, mapped boundary starts and
	 * a quoted pair of empty strings, with any equal-scoring entries appended.
	 */
	String info    = "";
	float  score   = 0;
	
	public DomSSEA(String scopfileName, String PDBfileName, String target_name) throws IOException {
		
		// Resolved relative to this class's location on the classpath, not the working directory.
		InputStream scopfileStream = DomSSEA.class.getResourceAsStream(scopfileName);
		String line = "";
		String scopcode = "";
		
		Hashtable structs = new Hashtable();
		BufferedReader PDBReader = new BufferedReader(new FileReader(PDBfileName));
		// The first two lines are skipped; only the third line is taken as the target's structure
		// string.
		PDBReader.readLine();
		PDBReader.readLine();
		String predString = PDBReader.readLine();
		PDBReader.close();
		
		// The table holds one entry keyed by the file name, so the loop below runs once, and that
		// name is what gets compared with library codes.
		structs.put(PDBfileName, convertStringToVect(predString));
		
        float[]     topNscores = new float[10];
        Hashtable   scoreDB = new Hashtable();
        Vector      scorelist = new Vector();
        Vector      libVect;    
        
        Vector      scoreList = new Vector();
        Vector      PDBCodeList = new Vector();
        
        //for every pdb-code in the structs hashtable
        Enumeration enumeration = structs.keys();
        
        while (enumeration.hasMoreElements()) {
        	String PDBCode = (String) enumeration.nextElement();
            SecStructInfo info = (SecStructInfo)structs.get(PDBCode);
            Vector       structVect = info.getStructVect();
            float        originalLength = info.getLength();
            //initialise variables
            int counter = 0;
            int counter1 = 0;
            float diff = 0;
            float maxscore = 0;
            String maxresult = "";
            StringBuffer maxreport = new StringBuffer();
            int correct = 0;
            
            for (int a1 = 0; a1 < 10; a1++){topNscores[a1] =0;}
            
            Hashtable RAP = new Hashtable();
            
            //read the domain library for comparison
            BufferedReader scopReader = new BufferedReader(new InputStreamReader(scopfileStream));
            line = scopReader.readLine();
            Hashtable TopScores = new Hashtable();
            Vector scopcodes = new Vector();
            Vector lengths   = new Vector();
            PDBCodeList.addElement(PDBCode);
            // Lines starting with '>' set the current code. A structure line must start with E, T,
            // H, B, S, G or I, and the line right after it is consumed as its domain line. All
            // other lines are skipped.
            do {
            	if (line.startsWith(">") == true) {
            	scopcode = line.substring(1).trim();
            	}
                if (line.startsWith(">")==false && (PDBCode.equals(scopcode) == false)) {
                	if(line.startsWith("E") == true || line.startsWith("T") == true ||
                		line.startsWith("H") == true || line.startsWith("B") == true ||
                		line.startsWith("S") == true || line.startsWith("G") == true ||
                		line.startsWith("I") == true)
                    {
                		float length1 = line.length();
                		//note true number of comparisons done
                		counter += 1;
                		SecStructInfo info1 = convertStringToVect(line);
                		            
                		libVect = info1.getStructVect();
                		float        originalLength1 = info1.getLength();
                		dynAlign3 align = new dynAlign3(structVect, libVect);
                		
                		counter1 += 1;

                        Vector SElements = align.getSvect();
                        Vector TElements = align.getTvect();
                        // The alignment score is divided by the mean of both unreduced lengths: a
                        // score of 120 with lengths 100 and 140 gives 120/120 = 1.0.
                        float totalScore = (align.getscore()/(((originalLength1 + originalLength)/2)));
                        
                        StringBuffer seq1 = new StringBuffer();
                        StringBuffer seq2 = new StringBuffer();
                        float testScore = totalScore;
                        String RAPstring = scopcode;
                        String RAP_line = scopReader.readLine();
                        StringTokenizer RAP_tokens = new StringTokenizer(RAP_line);
                        // The domain line holds the count first, then boundary positions in the
                        // library structure.
                        int noDomains = new Integer(RAP_tokens.nextToken()).intValue();
                        //map each library domain boundary onto the target through the alignment
                        StringBuffer RAPdomainStarts = new StringBuffer();
                        while (RAP_tokens.hasMoreTokens()) {
                        	int boundary = new Integer(RAP_tokens.nextToken()).intValue();
                        	int traversedResidues = 0;
                        	int alignedResidues = 0;
                        	boolean crossedBoundary = false;
                        	// Sums the getSvect and getTvect element lengths pair by pair, and
                        	// records the getSvect sum at the first pair where the getTvect sum
                        	// reaches the boundary. For boundary 50 with pairs 30/25 and 40/30,
                        	// the sums go 25, then 55 >= 50, so 70 is recorded. A boundary that is
                        	// never reached records nothing.
                        	for (int d = 0; d < SElements.size() && crossedBoundary == false; d++) {
                        		SecStructElement e = (SecStructElement) SElements.elementAt(d);
                        		SecStructElement f = (SecStructElement) TElements.elementAt(d);
                         		traversedResidues += e.getLength();
                               	alignedResidues += f.getLength();
                        		if (alignedResidues >= boundary) {
                        			crossedBoundary = true;
                        			RAPdomainStarts.append(traversedResidues+" ");
                        			}
                        		}                        	
                        }
                        // topNscores stays sorted ascending, so index 0 is the lowest of ten, and
                        // only a score above it enters; codes the target name starts with are
                        // excluded. A score already present has its entry extended without
                        // changing the array; otherwise the lowest score's entry is evicted.
                        if (totalScore > topNscores[0] && (target_name.startsWith(scopcode) == false)) {
                        if (RAP.containsKey(new Float(totalScore)) == true) {
                        	String RAPprevious = (String) RAP.get(new Float(totalScore));
                        	RAP.put(new Float(totalScore), RAPprevious + " " + scopcode + " " + noDomains + " " + RAPdomainStarts.toString() + " \"" + seq2.toString() + seq1.toString() + "\"");
                        	}
                        else if (RAP.containsKey(new Float(totalScore)) == false) {
                        	RAP.remove(new Float(topNscores[0]));
                        	RAP.put(new Float(totalScore), scopcode + " " + noDomains + " " + RAPdomainStarts.toString() + " \"" + seq2.toString() + seq1.toString() + "\"");
                        	topNscores[0] = totalScore;
                        	}
                        }
                    // Re-sorting after each library structure keeps the lowest score at index 0
                    // and the best at index 9.
                    Arrays.sort(topNscores);
                     }
                }
            //End of aligning
            line = scopReader.readLine();
            }while(line != null);
            
            scopReader.close();
            
        score = topNscores[9];
        // If no entry scored above zero there is no entry for topNscores[9], and tokenizing it
        // throws; with ties, the tokens of the first stored entry are read.
        this.info = (String) RAP.get(new Float(topNscores[9])); 
        StringTokenizer inputToken = new StringTokenizer(this.info);
        String inputFF = inputToken.nextToken();
        int inputFFs = new Integer(inputToken.nextToken()).intValue();
        StringBuffer BigBuff = new StringBuffer();
        // Domain k fills the positions from the previous boundary up to the next, and the last
        // domain fills the rest. With 2 domains, boundary 70 and a 150-residue string, this gives
        // seventy 1s then eighty 2s; k is appended as decimal text.
        if (inputFFs > 1) {
        int lastBoundaryPos = 0;
        int k = 1;
        int k1 = 1;
        
        while (k < inputFFs){
            int boundary = new Integer(inputToken.nextToken()).intValue();
            for (int x = lastBoundaryPos; x < boundary; x++) {
            	BigBuff.append(k);
            }
     
            lastBoundaryPos = boundary;
            k += 1;
        } 
        //the rest of the sequence belongs to the last domain
        for (int x = lastBoundaryPos; x < predString.length(); x++) {
        	BigBuff.append(k);
        }
        
        results = BigBuff.toString();
        } 
        else {
        	StringBuffer singlefoldBuff = new StringBuffer();
        	for (int d = 0; d < predString.length(); d++) {
        		singlefoldBuff.append("1");
        	}
        	results = singlefoldBuff.toString();
        }
        }
}
	public float getScore() {
		return score;
	}
	
	public String getPredictionInfo() {
		return info;
	}
	
	public String getPrediction() {
		return results;
	}
    
    /**
     * The first pass copies runs of H, E and C, turns T, S, I, B, G and blanks into C, and drops
     * any other character. The second pass makes each run of the reduced string one element with
     * its length and score -0.4, after a leading '_' element of length 0. For example, "HHHTTEE"
     * gives H3, C2, E2.
     */
    public  SecStructInfo convertStringToVect(String input){
    	//Reduce the string to helix (H), strand (E) and coil (C), then fill the vector
    	//with one element per run of identical symbols.
    	// This is the length of the unreduced input.
    	float length = input.length();
    	char current = ' ';
    	char c = ' ';
        int i = 0;
    	float currentScore = 0;
    	StringBuffer chain = new StringBuffer();

    	Vector elements = new Vector();
    	elements.addElement(new SecStructElement('_', 0, 0.0));
    	// The extra step at f == length flushes the last run; the starting current ' ' with count
    	// 0 adds nothing.
    	for (int f = 0; f <= input.length(); f++){
    		if (f == input.length()) {
    			c = ' ';
    		}
    		else {
    			c = input.charAt(f);
    			}
    		if (c != current || f == input.length()) {
    			if (current == 'C' || (current == 'H' && i >= 1) || (current == 'E' && i >= 1)) {
    				for (int c1 = 1; c1 <= i; c1++) {				
    					chain.append(current);
    				}
    			}
    			if ((current == 'H' && i < 1) || (current == 'E' && i < 1) || current == 'T' || 
    					current == 'S' || current == ' ' || current == 'I' || current == 'B' || 
    					current == 'G') {
    				for (int c1 = 1; c1<=i; c1++) {
    					chain.append('C');
    				}
    			}
    			  
    			current = c;
    			i = 0;
    		}	
    		if (c == current){
    			i += 1;
    			}
    		}
    	String chain1 = chain.toString();
    	int i1 = 0;
    	float score  = 0;
    	for (int f = 0; f <= chain1.length(); f++){
    		if (f == chain1.length()) {
    			c = ' ';
    		}
    		else {
    			c = chain1.charAt(f);
    			}
    		// current is left at ' ' by the first pass, so the first character starts a run
    		// without emitting an element.
    		if (c != current) {
    			if (current != ' ') {
    				elements.addElement(new SecStructElement(current, i1, -0.4));
    			}
    			current = c;
    			i1 = 0;
    			currentScore = 0;
    		}	
    		if (c == current){
    			i1 += 1;
    			}
    		}
    	
    	return new SecStructInfo(elements,length, "1", "2", "3");
    }
    public static void main(String[] args){
    	try {
    		DomSSEA dssea = new DomSSEA(args[0],args[1],args[2]);
    		System.out.println(dssea.getPrediction());
    	}
    	catch (Exception e) {System.out.println(e);}
    }
}
