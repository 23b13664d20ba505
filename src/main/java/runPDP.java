/*
 * Runs the pdp program on inputFile, parses its domain list and turns it into one line per residue
 * of the sequence in sequenceFile, each holding that residue's domain number or '-'. Domains are
 * numbered from 1 in order of where their first segment starts. Results are kept in the public
 * fields for the getters; any failure is printed to standard error and leaves domainprediction
 * empty.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class runPDP
{
	public String domainprediction = "";
	public String sequence = "";

	public runPDP(String inputFile,String sequenceFile)
	{
		try
		{
			Runtime runTime = Runtime.getRuntime();
			Process process = null;
			// The path arrives as $1, so the shell does not parse it, and a built-in default is
			// used when PDP is unset.
			process = runTime.exec(new String[] { "/bin/bash" , "-c" , "${PDP:-/home/researcher/programs/bin/pdp} \"$1\"" , "bash" , inputFile});
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));

			TreeMap tm = new TreeMap();

			String line = br.readLine();
			if (line != null)
				do
				{
					// Each line is split on tabs and '/', and every field after the first is taken
					// as one domain, such as "1-50,120-150", keyed by the start of its first
					// segment. Two domains with the same start keep only the later one.
					StringTokenizer st = new StringTokenizer(line,"\t/");
					st.nextToken();
					while (st.hasMoreTokens())
					{
						String tmp = st.nextToken();
						StringTokenizer st2 = new StringTokenizer(tmp,"-,");
						tm.put(new Integer(st2.nextToken()),tmp);
					}
				line = br.readLine();
				}
				while (line != null);

			// Output is read to the end before waitFor, so the process cannot stall on a full
			// pipe.
			process.waitFor();
			process.destroy();
			br.close();
			// The relative names resolve against the working directory inherited from the JVM.
			process = runTime.exec(new String[] { "/bin/bash" , "-c" , "rm results.pdp details.pdp"});
			process.waitFor();
			process.destroy();

			Set s = tm.entrySet();
			Iterator i = s.iterator();
			Iterator i2 = s.iterator();

			int domainIndex = 0;

			// segment start -> "segment end,domain number"
			TreeMap tm3 = new TreeMap();

			while ( i2.hasNext() )
			{
				Map.Entry me = (Map.Entry)i2.next();

				domainIndex++;

				String str = (String)me.getValue();
				StringTokenizer st10 = new StringTokenizer(str,",");
				while (st10.hasMoreTokens())
				{
					String str2 = st10.nextToken();
					StringTokenizer st11 = new StringTokenizer(str2,"-");
					Integer tmpint = new Integer(st11.nextToken());
					// Example: domains "1-50,120-150" and "51-119" give entries 1 → "50,1", 120 →
					// "150,1" and 51 → "119,2".
					tm3.put(tmpint,st11.nextToken()+","+domainIndex);
				}
			}

			BufferedReader br2 = new BufferedReader(new FileReader(sequenceFile));
			br2.readLine();//Header not needed
			line = br2.readLine();
			StringBuffer sequenceBuf = new StringBuffer();
			do
			{
				sequenceBuf.append(line);
				line = br2.readLine();
			}
			while ( line != null );
			br2.close();

			sequence = sequenceBuf.toString();

			StringBuffer domains = new StringBuffer();

			// At a segment start, every position through the segment end gets that domain number
			// and pos moves past it. With the entries above, positions 1 to 50 and 120 to 150
			// print 1, positions 51 to 119 print 2, and any other position prints '-'.
			for (int pos = 1;pos < sequence.length()+1;pos++)
			{
				Integer tmpint = new Integer(pos);
				if (!tm3.containsKey(tmpint))
					domains.append("-\n");
				if (tm3.containsKey(tmpint))
				{
					String tmpstr = (String)tm3.get(tmpint);
					int segmentend = new Integer(tmpstr.substring(0,tmpstr.indexOf(",")));
					String tmpdom = tmpstr.substring(tmpstr.indexOf(",")+1);

					for (int b = pos;b < segmentend;b++)
					{
						domains.append(tmpdom+"\n");	
						pos++;
					}
					domains.append(tmpdom+"\n");
				}
			}

			domainprediction = domains.toString();
		}
		catch (Exception e)
		{
			System.err.println(e);
		}
	}
	
	public String getDomainPrediction()
	{
		return domainprediction;
	}
	
	public String getSequence()
	{
		return sequence;
	}
	
	public static void main(String[] args)
	{
		try
		{
		runPDP pdp = new runPDP(args[0],args[1]);
		String dompred = pdp.getDomainPrediction();
		System.out.println(dompred);
		}
		catch (Exception e)
		{
		System.err.println(e);
		}
	}
}
