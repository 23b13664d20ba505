/*
 * Builds a consensus string from newline-separated prediction lines. Only lines exactly
 * querylength characters long are kept. For each column, the most frequent non-space character
 * among them is chosen, so the result that getConsensus returns is always querylength characters
 * long.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class consensus
{
	String consensusstr = "";

	public consensus(String str, int querylength)
	{
		Hashtable predictions = new Hashtable();
		
		// keep only the lines that cover the whole query
		StringTokenizer st = new StringTokenizer(str,"\n");
		int count = 0;
		while (st.hasMoreTokens())
		{  
			String next = st.nextToken();
			// StringTokenizer splits on '\n' only, so a line ending in '\r' counts that character
			// in its length.
			if (next.length() == querylength)
			{
				count++;
				predictions.put(new Integer(count),next);	
			}
		}
		
		StringBuffer consensusbuf = new StringBuffer();
		
		for (int pos = 0; pos < querylength;pos++)
		{
			Hashtable freq = new Hashtable();
			
			for (Enumeration enu = predictions.keys();enu.hasMoreElements();)
			{
				String seq = (String)predictions.get(enu.nextElement());	
				char residue = seq.charAt(pos);
					
				// Spaces are not counted, so a column of spaces only, or a call where no line was
				// kept, yields '-'.
				if (residue != ' ')
				if (freq.containsKey(new Character(residue)))
				{
					int residuecount = ((Integer)freq.get(new Character(residue))).intValue();
					residuecount++;
					freq.put(new Character(residue),new Integer(residuecount));
				}
				else
				freq.put(new Character(residue),new Integer(1));
			}
			
			// most frequent residue in this column; ties go to the smaller character, and '-'
			// (no prediction) loses every tie
			int maxfreq = 0;
			char maxres = '-';
			// Example: counts B=2, '-'=2 and A=2 give 'A' in any enumeration order, while '-' is
			// chosen only when its count is higher than every other character's.
			for (Enumeration enu = freq.keys();enu.hasMoreElements();)
			{
				char res = ((Character)enu.nextElement()).charValue();
				int newfreq = ((Integer)freq.get(new Character(res))).intValue();
				if (newfreq > maxfreq)
				{
					maxres = res;
					maxfreq = newfreq;
				}
				if (newfreq == maxfreq)
					if (maxres != '-')
						if ( res != '-' && (new Character(res)).compareTo(new Character(maxres)) < 0 )
							maxres = res;
						else
							;
					else
						maxres = res;
			}
			consensusbuf.append(maxres);
		}
		consensusstr = consensusbuf.toString();
	}
	
	public String getConsensus()
	{
		return consensusstr;
	}
}
