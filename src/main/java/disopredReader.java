/*
 * Reads a per-residue prediction file and keeps the character at offset 8 of each line after the
 * "Predictions" marker. It turns that column into a domain string with one character per line: a
 * domain number that rises at each new run of '*' lying more than 20 positions from either end, or
 * '-' once the number reaches 10.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class disopredReader
{
	String domstr = "";

	public disopredReader(String filename)
	throws IOException
	{
		BufferedReader br = new BufferedReader(new FileReader(filename));
		StringBuffer sb = new StringBuffer();
		StringBuffer ss = new StringBuffer();
		
		String nextLine = br.readLine();
		while (!(nextLine = br.readLine()).startsWith("Predictions"));
		// Skips the line right after the marker; every later line up to end of file must be at
		// least nine characters long.
		br.readLine();
		nextLine = br.readLine();
		do
		{
		sb.append(nextLine.charAt(6));
		ss.append(nextLine.charAt(8));
		nextLine = br.readLine();
		} while (nextLine != null);
		br.close();
		
		String disopredSSStr = ss.toString();
		
		int currentDomNumber = 1;
		
		StringBuffer sb2 = new StringBuffer();
		
		char prevChar = disopredSSStr.charAt(1);
		
		// a new disordered region away from the termini starts a new domain
		for (int pos = 0;pos < disopredSSStr.length();pos++)
		{
			char currentChar = disopredSSStr.charAt(pos);
			// Example: with 100 positions and a '*' run starting at 50, positions 0 to 49 get '1'
			// and 50 onward get '2', while a run starting at 10 or 85 changes nothing.
			if (currentChar == '*' && prevChar != currentChar && pos > 20 && pos < (disopredSSStr.length()-20) )
			currentDomNumber++;	
			prevChar = currentChar;
			if (currentDomNumber < 10)
			sb2.append(currentDomNumber);
			else
			sb2.append("-");
		}
		
		domstr = sb2.toString();
	}
	
	public String getDomainPrediction()
	{
		return domstr;
	}
	
	public static void main(String[] args)
	{
		try
		{
		disopredReader disResult = new disopredReader(args[0]);
		String domainPred = disResult.getDomainPrediction();
		System.out.println(domainPred);
		}
		catch (IOException e)
		{
		System.err.println(e);
		}
	}
}
