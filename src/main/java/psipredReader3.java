/*
 * Concatenates the Conf, Pred and "  AA" rows of a horizontal prediction file across all blocks,
 * dropping the first six characters of each row, then writes the three strings to predfileName as
 * a FASTA-like record.
 */
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class psipredReader3
{
	public psipredReader3(String horizfileName,String predfileName)
	throws IOException
	{
		BufferedReader br = new BufferedReader(new FileReader(horizfileName));
		
		String line = br.readLine();
		String pred = "";
		String conf = "";
		String aa = "";

		do
		{
		// A matching row shorter than six characters makes substring throw, and an empty input
		// file leaves line null on this first test.
		if (line.startsWith("Conf"))
		{
			conf = conf + line.substring(6);
		}
		if (line.startsWith("Pred"))
		pred = pred + line.substring(6);
		if (line.startsWith("  AA"))
		aa = aa + line.substring(6);
		line = br.readLine();
		} 
		while( line != null);
		br.close();

		DataOutputStream dos = new DataOutputStream(new FileOutputStream(predfileName));
		// Writes a header naming predfileName, followed by the sequence, prediction and confidence
		// lines, with no trailing newline.
		dos.writeBytes(">"+predfileName+"\n"+aa+"\n"+pred+"\n"+conf);
		dos.close();
	}
	
	public static void main(String[] args)
	{
		try
		{
		psipredReader3 pr = new psipredReader3(args[0],args[1]);
		}
		catch (IOException e)
		{
		System.err.println(e);
		}
	}
}
