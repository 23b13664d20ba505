/*
 * Builds structure models from an HHsearch results file. For at most the first two hit blocks, it
 * fetches the template structure and asks hhmakemodel.pl for a single-hit alignment; when that
 * alignment appears, it writes single_model.py for that template. It then asks for one alignment
 * over hits 1 to 10 and, if one is produced, completes multi_models.py and runs Modeller on it.
 * Each external step is a blocking Process run in turn through the shared run and process fields,
 * and the constructor does all the work.
 */
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

public class generateModels_hhsearch3
{
	Runtime run = Runtime.getRuntime();
	/**
	 * Holds whichever external command is current; each is waited for and destroyed before the
	 * next one starts.
	 */
	Process process = null;
	
	/**
	 * dirname is joined directly to file names, so it needs a trailing separator to place them
	 * inside it. The part of hhrfileName before its first '.' is used as the query name for the
	 * .a3m file.
	 */
	public generateModels_hhsearch3(String hhrfileName,String dirname,String sequencename,String pdbresiduesfile )
	throws IOException
	{
		try
		{
		String upstr;
		char chainstr;
		// multi_models.py stays open for the whole run, so its header is written first and the
		// rest is appended after the hit loop.
		DataOutputStream dos2 = new DataOutputStream(new FileOutputStream(dirname+"multi_models.py"));
		dos2.writeBytes("from modeller.automodel import *\n");
		dos2.writeBytes("log.verbose()\nenv = environ()\n");
		dos2.writeBytes("env.io.atom_files_directory = './:"+dirname+"'\n");
		// Only the header of multi_models.py is written here. The knowns and sequence lines are
		// added only if hhrfileName+".pir" is produced later.
		dos2.writeBytes("a = automodel(env,alnfile  = '"+hhrfileName+".pir',\n");

		String knownstring = "";

		int count = 0;
		BufferedReader br = new BufferedReader(new FileReader(hhrfileName));
		String nextLine = br.readLine();
		do
		{
			if (nextLine.startsWith(">"))
			{
				// Example: a header ">1abc_A" gives upstr "1abc" and chainstr 'A'.
				upstr = nextLine.substring(1,5);
				chainstr = nextLine.charAt(6);
				StringBuffer querystring = new StringBuffer();
				StringBuffer hitstring = new StringBuffer();
				int currquerypos = 0;
				int currhitpos = 0;

				do
				{
					// The query row is the second line after "Q ss_pred" and the template row is
					// the line after "T Consensus". In both, the third token is the start position
					// and the fourth the aligned residues, which are appended across wrapped
					// blocks while only the first start position is kept.
					if (nextLine.startsWith("Q ss_pred"))
					{
						br.readLine();
						nextLine = br.readLine();
						StringTokenizer linestr = new StringTokenizer(nextLine);
						linestr.nextToken();
						linestr.nextToken();
						String tmpquerypos = linestr.nextToken();
						if (currquerypos == 0)
						{
							currquerypos = (new Integer(tmpquerypos)).intValue();
						}
						querystring.append(linestr.nextToken());
					}

					if (nextLine.startsWith("T Consensus"))
					{
						nextLine = br.readLine();
						StringTokenizer linestr = new StringTokenizer(nextLine);
						linestr.nextToken();
						linestr.nextToken();
						String tmphitpos = linestr.nextToken();
						if (currhitpos == 0)
						{
							currhitpos = (new Integer(tmphitpos)).intValue();
						}
						hitstring.append(linestr.nextToken());
					}

					nextLine = br.readLine();
				}
				while ( !nextLine.startsWith("No ") && !nextLine.startsWith("Done!") );
				count++;

				System.out.println("Downloading " + upstr + "...");

				// An existing .ent file is reused without downloading; waitFor makes wget finish
				// before gunzip, and gunzip finish before the existence check below.
				if (!(new File(dirname+"/pdb"+upstr+".ent")).exists())
				{
					// The subdirectory is the second and third characters of the code ("ab" for
					// "1abc"); PDB_MIRROR, when set, replaces the base URL and must end with '/'.
					String[] inputftp = { "wget" , "-q" , (System.getenv("PDB_MIRROR") != null ? System.getenv("PDB_MIRROR") : "ftp://ftp.wwpdb.org/pub/pdb/data/structures/divided/pdb/")+upstr.substring(1,3)+"/pdb"+upstr+".ent.gz" , "-O" , dirname+"/pdb"+upstr+".ent.gz" };
					process = run.exec(inputftp);
					process.waitFor();
					process.destroy();
					process = run.exec(new String[] { "gunzip" , dirname+"/pdb"+upstr+".ent.gz" });
					process.waitFor();
					process.destroy();
				}
				if ( (new File(dirname+"/pdb"+upstr+".ent")).exists() )
				{
					String modellerstr = "cd $HHSEARCH_HOME;./hhmakemodel.pl -d \"$1\" -m \"$2\" -i \"$3\" -q \"$4\".a3m -pir \"$5\" > \"$3\".pir.out 2> \"$3\".pir.err";
					// Values reach the script as $1 to $5 instead of being spliced into its text,
					// and -m passes this hit's ordinal. A hhrfileName without '.' makes substring
					// throw, which ends the whole run.
					String[] modellercmd = { "/bin/bash" , "-c" , modellerstr , "bash" , dirname , String.valueOf(count) , hhrfileName , hhrfileName.substring(0,hhrfileName.indexOf(".")) , dirname+upstr+chainstr+".pir" };
					process = run.exec(modellercmd);
					process.waitFor();
					process.destroy();

					// Only a hit whose alignment file appeared gets a chain-named copy of its
					// structure, an entry in knownstring and a fresh single_model.py. A later such
					// hit overwrites that script.
					if ( (new File(dirname+upstr+chainstr+".pir")).exists() )
					{
						String cpstr = "cp \"$1\" \"$2\"";
						String[] cpcmd = { "/bin/bash" , "-c" , cpstr , "bash" , dirname+"/pdb"+upstr+".ent" , dirname+"/pdb"+upstr+"_"+chainstr+".ent" };
						process = run.exec(cpcmd);
						process.waitFor();
						process.destroy();

						if (count <= 2)
						knownstring = knownstring + " '"+upstr+"_"+chainstr+"', ";

						DataOutputStream dos = new DataOutputStream(new FileOutputStream(dirname+"single_model.py"));
						dos.writeBytes("from modeller.automodel import *\n");
						dos.writeBytes("log.verbose()\nenv = environ()\n");
						dos.writeBytes("env.io.atom_files_directory = './:"+dirname+"'\n");
						dos.writeBytes("a = automodel(env,alnfile  = '"+dirname+upstr+chainstr+".pir',\n");
						dos.writeBytes("knowns   = ('"+upstr+"_"+chainstr+"'),\n");
						dos.writeBytes("sequence = '"+sequencename+"')\n");
						dos.writeBytes("a.starting_model= 1\na.ending_model  = 1\n#a.spline_on_site=False\n#a.max_molpdf=1000000.000\na.make()");
						dos.close();
					}
				}
			}
			nextLine = br.readLine();
		}
		while ( nextLine != null && count < 2 );
		
		br.close();

		// Unlike the per-hit call, this one passes hits 1 to 10 to -m and writes hhrfileName.pir.
		String modellerstr = "cd $HHSEARCH_HOME;./hhmakemodel.pl -d \"$1\" -m 1 2 3 4 5 6 7 8 9 10 -i \"$2\" -q \"$3\".a3m -pir \"$2\".pir > \"$2\".pir.out 2> \"$2\".pir.err";
		String[] modellercmd = { "/bin/bash" , "-c" , modellerstr , "bash" , dirname , hhrfileName , hhrfileName.substring(0,hhrfileName.indexOf(".")) };
		process = run.exec(modellercmd);
		process.waitFor();
		process.destroy();

		if ( (new File(hhrfileName+".pir")).exists() )
		{
			dos2.writeBytes("knowns   = ("+knownstring+"),\n");
			dos2.writeBytes("sequence = '"+sequencename+"')\n");
			dos2.writeBytes("a.starting_model= 1\na.ending_model  = 1\n#a.spline_on_site=False\n#a.max_molpdf=1000000.000\na.make()");
			dos2.close();

			System.out.println("Running modeller with multiple templates...");

			// Runs inside dirname, keeping only the ATOM records of sequencename.B99990001.pdb in
			// a file named from pdbresiduesfile, also resolved in dirname.
			String[] multicmd = { "/bin/bash" , "-c" , "cd \"$1\";$MODELLER multi_models.py; grep ATOM \"$2\".B99990001.pdb > \"$3\"_multi_HHsearch_TS1" , "bash" , dirname , sequencename , pdbresiduesfile };
			process = run.exec(multicmd);
			process.waitFor();
			process.destroy();
		}
		else
		{
			dos2.close();
		}

		// Removes every .ent file in dirname, downloaded copies and chain copies alike, whether or
		// not a model was built.
		String[] rmcmd = { "/bin/bash" , "-c" , "cd \"$1\"; rm *.ent" , "bash" , dirname };
		process = run.exec(rmcmd);
		process.waitFor();
		process.destroy();
		}
		catch (Exception e)
		{	
		System.out.println(e);
		}
	}
	
	public static void main(String[] args)
	{
		try
		{
		generateModels_hhsearch3 gm = new generateModels_hhsearch3(args[0],args[1],args[2],args[3]);
		}
		catch (Exception e)
		{
		System.out.println(e);
		}
	}
}
