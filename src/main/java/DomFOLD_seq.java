/*
 * Runs a domain-prediction pipeline for one protein sequence, all from the constructor. It reads
 * and checks a FASTA file and makes a time-stamped working directory. It rewrites the sequence
 * there and runs external tools through bash, one after another, because each reads files the
 * previous one left behind. It then combines the DomSSEA, PDP and DISOPRED predictions into a
 * .pred.domout file with a consensus, and writes a per-residue _DomFOLD.out file. Several stages
 * are skipped when their output file already exists, and an exception from any step ends the run
 * with a printed message.
 */
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Calendar;
import java.util.StringTokenizer;

public class DomFOLD_seq{
	Runtime runtime = Runtime.getRuntime();
	Process  process = null;

	public DomFOLD_seq(String target_name, String seqfileName, String ParentWorkDir) {
		try {
			//read in sequence
			//seqfileName is in FASTA format only!!
			//That is, line 1 is a comment and line2-EOF is sequence
			BufferedReader seqfileReader  = new BufferedReader(new FileReader(seqfileName));
			// The first line is the header and is discarded; every later line is joined without
			// separators, so a sequence wrapped at any width reads as one string.
			String headerLine = seqfileReader.readLine();
			String seq = "";
			String line = seqfileReader.readLine();
			do {
				seq += line;
				line = seqfileReader.readLine();
			} while (line != null);
			seqfileReader.close();
			// Upper-casing first lets lower-case residues pass the check below, which stops at the
			// first character that is not an upper-case letter, such as a digit, '*' or '-'.
			seq = seq.toUpperCase();
			//test file
			boolean finished = false;
			boolean error    = false;
			int n = 0;
			char aminoacid = ' ';
			
			// An empty sequence throws at charAt(0) and is reported by the outer catch.
			do {
				aminoacid = seq.charAt(n);
				if (Character.isLetter(aminoacid) == false || Character.isUpperCase(aminoacid) == false) {
					finished = true;
					error    = true;
				}
				n += 1;
				if (n == seq.length()) {
					finished = true;
				}
			} while (finished == false);
			
			if (error == true) {
				System.out.println("Could not read sequence file.");
			}
			
			if (error == false) {
				//generate a unique ID to hang the files off of
				//create parent directory & copy sequence file in to it
				Calendar stamp = Calendar.getInstance();
				int hours   = stamp.get(Calendar.HOUR_OF_DAY);
				int minutes = stamp.get(Calendar.MINUTE);
				int seconds = stamp.get(Calendar.SECOND);
				int miliseconds = stamp.get(Calendar.MILLISECOND);
				int    day  = stamp.get(Calendar.DATE);
				int    month = stamp.get(Calendar.MONTH) + 1;
				int    year  = stamp.get(Calendar.YEAR);
				
				// Fields are not zero-padded, e.g. 14:05:09.123 gives "14_5_9_123_" followed by
				// day-month-year; Calendar.MONTH counts from 0, hence the +1 above.
				String unique = String.valueOf(hours) + "_" + String.valueOf(minutes) + "_" + String.valueOf(seconds) + "_" + String.valueOf(miliseconds) + "_" + String.valueOf(day) + "-" + String.valueOf(month) + "-" + String.valueOf(year);
			// The tools below run only when no .hhr search result sits in this stamped directory.
			boolean hhsearchoutexists = new File(ParentWorkDir+"/"+unique+"/"+target_name+".hhr").exists();
				if (hhsearchoutexists == false) {	
				// Quoting keeps spaces or shell characters in the output directory inside one
				// mkdir argument.
				String[] cmdarray = {"/bin/bash","-c","mkdir "+shellQuote(ParentWorkDir+"/"+unique)};
				process = runtime.exec(cmdarray);
				process.waitFor();
				process.destroy();
				
				//copy sequence file in to it
				DataOutputStream seqfileWriter = new DataOutputStream(
						new FileOutputStream(ParentWorkDir+"/"+unique+"/"+target_name+".fasta"));
				
				seqfileWriter.writeBytes(">"+target_name+"\n");
				StringBuffer line_buffer = new StringBuffer();
				int charcount = 0;
				
				// Writes 60 residues per line: 130 residues give lines of 60, 60 and 10, and a
				// length that is a multiple of 60 makes the final write an empty line.
				for (int f = 0; f < seq.length(); f++){
					line_buffer.append(seq.charAt(f));
					charcount += 1;
					
					if (charcount == 60){
						seqfileWriter.writeBytes(line_buffer.toString()+"\n");
						line_buffer = new StringBuffer();
						charcount = 0;
					}
				}
				seqfileWriter.writeBytes(line_buffer.toString()+"\n");
				seqfileWriter.close();
				
				//run blastpgp
				System.out.println("Running blastpgp...");
				// bash -c lets the shell expand the unquoted $PSIBLAST and $BLAST_DB variables
				// while file names stay quoted; the cd puts every relative output in the stamped
				// directory.
				String[] cmdarray1 = {"/bin/bash","-c","cd "+shellQuote(ParentWorkDir+"/"+unique+"/")+";$PSIBLAST -i "+shellQuote(target_name+".fasta")+" -d $BLAST_DB -j 5 -h 0.001 -o "+shellQuote(target_name+".bla")};
				process = runtime.exec(cmdarray1);
				process.waitFor();
				process.destroy();
				
				//run alignblast.pl
				System.out.println("Running alignblast.pl...");
				String[] cmdarray2 = {"/bin/bash","-c","cd "+shellQuote(ParentWorkDir+"/"+unique+"/")+";$HHSEARCH_HOME/alignblast.pl -Q "+shellQuote(target_name+".fasta")+" "+shellQuote(target_name+".bla")+" "+shellQuote(target_name+".a2m")};
				process = runtime.exec(cmdarray2);
				process.waitFor();
				process.destroy();
				
				//run addpsipred.pl
				System.out.println("Running addpsipred.pl...");
				String[] cmdarray11 = {"/bin/bash","-c","cd "+shellQuote(ParentWorkDir+"/"+unique+"/")+";$HHSEARCH_HOME/addpsipred.pl "+shellQuote(target_name+".a2m")};
				process = runtime.exec(cmdarray11);
				process.waitFor();
				process.destroy();
				
				//run hhmake
				System.out.println("Running hhmake...");
				// hhmake reads target.a3m, a file this class never writes itself.
				String[] cmdarray3 = {"/bin/bash","-c","cd "+shellQuote(ParentWorkDir+"/"+unique+"/")+";$HHSEARCH_HOME/hhmake -i "+shellQuote(target_name+".a3m")};
				process = runtime.exec(cmdarray3);
				process.waitFor();
				process.destroy();
				
				//run hhsearch -cal (calibration)
				System.out.println("Calibrating target HMM...");
				String[] cmdarray12 = {"/bin/bash","-c","cd "+shellQuote(ParentWorkDir+"/"+unique+"/")+";$HHSEARCH_HOME/hhsearch -cal -i "+shellQuote(target_name+".hhm")+" -d $HHSEARCH_CAL"};
				process = runtime.exec(cmdarray12);
				process.waitFor();
				process.destroy();
				
				//run hhsearch
				System.out.println("Running hhsearch...");
				String[] cmdarray4 = {"/bin/bash","-c","cd "+shellQuote(ParentWorkDir+"/"+unique+"/")+";$HHSEARCH_HOME/hhsearch -B 10 -i "+shellQuote(target_name+".hhm")+" -d $HHSEARCH_DB > "+shellQuote(target_name+".hh.out")+" 2> "+shellQuote(target_name+".hh.err")};
				process = runtime.exec(cmdarray4);
				process.waitFor();
				process.destroy();
				}				
				boolean hhsearchoutexists2 = new File(ParentWorkDir+"/"+unique+"/"+target_name+".hhr").exists();
				if (hhsearchoutexists2 == true) {
					boolean alreadyhave = new File(ParentWorkDir+"/"+unique+"/"+target_name+".hhr.pir").exists();//don't generate multi_HHsearch twice if job crashes
					if (alreadyhave == false) {
					System.out.println("Generating models...");
					
					generateModels_hhsearch3 genModels = new generateModels_hhsearch3(ParentWorkDir+"/"+unique+"/"+target_name+".hhr", ParentWorkDir+"/"+unique+"/", target_name, unique);
					// The glob sits outside the quotes so the shell expands it; the files move to
					// the output directory, where runPDP below looks for
					// <unique>_multi_HHsearch_TS1.
					String[] mvcmd = {"/bin/bash","-c","mv "+shellQuote(ParentWorkDir+"/"+unique+"/")+"*HHsearch_TS* "+shellQuote(ParentWorkDir+"/")};
					process = runtime.exec(mvcmd);
					process.waitFor();
					process.destroy();
					}
				}
				
				//generate domain prediction
				boolean alreadyhave = new File(ParentWorkDir+"/"+target_name+".pred.domout").exists();//don't generate .domout twice if job crashes
				if (alreadyhave == false) {
				StringBuffer MetaPredictionInput = new StringBuffer();
				psipredReader3 psipred = new psipredReader3(ParentWorkDir+"/"+unique+"/"+target_name+".horiz", ParentWorkDir+"/"+unique+"/"+target_name+".pred");
				///run SCOPparser
				SCOPparser scopParser = new SCOPparser("dir.cla.scop.txt_1.73", "dir.des.scop.txt_1.73");
				scopParser.getPDBcode2SCOPdomain();
				scopParser.getPDBcode2SCOPcode();
				//run DomSSEA
				System.out.println("Running DomSSEA...");
				// DomSSEA reads the third line of the .pred path passed to psipredReader3 above,
				// so that call must come first.
				DomSSEA domssea = new DomSSEA("DomSSEA_SCOP.lib", ParentWorkDir+"/"+unique+"/"+target_name+".pred", target_name);
				String domssea_prediction = domssea.getPrediction();
				
				//run PDP on multi_HHsearch_TS1
				System.out.println("Running pdp on multi_HHsearch_TS1...");
				runPDP p = new runPDP(ParentWorkDir+"/"+unique+ "_multi_HHsearch_TS1", ParentWorkDir+"/"+unique+"/"+target_name+".fasta");
				String HHpred = p.getDomainPrediction();
				// Joins the PDP prediction's lines with no separator, and empty lines vanish:
				// "11\n\n22" becomes "1122".
				StringTokenizer st_hhpred = new StringTokenizer(HHpred, "\n");
				int linecount = 0;
				StringBuffer domhhsearch = new StringBuffer();
				while (st_hhpred.hasMoreTokens()) {
						domhhsearch.append(st_hhpred.nextToken());
				}
				
				HHpred = domhhsearch.toString();
				MetaPredictionInput.append(domssea_prediction+"\n"+HHpred+"\n");
				//run DISOPRED
				System.out.println("Running DISOPRED...");
				// DISOPRED uses the target name under the output directory as its base, which is
				// where disopredReader looks for <target>.diso.
				String[] cmdarray5 = {"/bin/bash","-c","$DISOPRED "+shellQuote(ParentWorkDir+"/"+target_name)+" "+shellQuote(ParentWorkDir+"/"+unique+"/"+target_name+".mtx")+" $DISOPRED_DB 5"};
				process = runtime.exec(cmdarray5);
				process.waitFor();
				process.destroy();
				System.out.println("Parsing DISOPRED output...");
				disopredReader diso = new disopredReader(ParentWorkDir+"/"+target_name+".diso");
				String disopred = diso.getDomainPrediction();
				MetaPredictionInput.append(disopred+"\n");
				// Created only once every tool has run, so a failed stage leaves no partial file
				// that a rerun would skip.
				DataOutputStream domoutWriter = new DataOutputStream(
						new FileOutputStream(ParentWorkDir+"/"+target_name+".pred.domout"));
				// Sections follow the order domssea, disopred, domhhsearch, consensus, each label
				// on its own line above its prediction; the reader below finds the "consensus"
				// label.
				domoutWriter.writeBytes("Domain Prediction."+"\n");
				domoutWriter.writeBytes("domssea"+"\n"+domssea_prediction+"\n");
				domoutWriter.writeBytes("disopred"+"\n"+disopred+"\n");
				domoutWriter.writeBytes("domhhsearch"+"\n"+HHpred+"\n");
				System.out.println("Making consensus prediction...");
				consensus cons = new consensus(MetaPredictionInput.toString(), seq.length());
				String consensus_pred = cons.getConsensus();
				domoutWriter.writeBytes("consensus"+"\n"+consensus_pred+"\n");
				domoutWriter.close();
				}
			String finalfile = ParentWorkDir+"/"+target_name+"_DomFOLD.out";
			boolean alreadyexists = new File(ParentWorkDir+"/"+target_name+"_DomFOLD.out").exists();
			if (alreadyexists == false) {
			BufferedReader in = new BufferedReader(new FileReader(ParentWorkDir+"/"+target_name+".pred.domout"));
			String l = in.readLine();
			StringBuffer buff = new StringBuffer();
			buff.append("PFRMAT DP\n");
			buff.append("TARGET "+target_name+"\n");
			buff.append("AUTHOR Sam Example\n");
			buff.append("METHOD Output from DomSSEA, DISOPRED and HHsearch is parsed to form a consensus domain prediction.\n");
			buff.append("MODEL 1\n");
			// A file without a "consensus" line runs into a null line, and the exception is
			// reported by the outer catch.
			do {
				l = in.readLine();
			} while (l.equals("consensus") == false);
			l = in.readLine();
			int count = 0;
			// Writes one "index residue label" line per residue with a 1-based index, e.g. residue
			// M at index 0 with label 1 gives "1 M 1"; a consensus line shorter than the sequence
			// throws.
			while (count < seq.length()) {
				char aa   = seq.charAt(count);
				char cons = l.charAt(count);
				buff.append(String.valueOf(count+1)+" "+String.valueOf(aa)+" "+String.valueOf(cons)+"\n");
				count += 1;
			}
			buff.append("END\n");
			String CASP_format_dp = buff.toString();
			in.close();
			DataOutputStream outdp = new DataOutputStream(
			new FileOutputStream(finalfile));
			outdp.writeBytes(CASP_format_dp);
			outdp.close();
			System.out.println("Final output is in the following file: " + target_name + "_DomFOLD.out");
			}
			}
		}
		catch (Exception e) {
			System.out.println("Error executing DomFOLD!"+"\n"+e);
		}
	}

	/**
	 * Rewrites each embedded ' as '\'' (close, escaped quote, reopen), so a'b becomes 'a'\''b' and
	 * bash sees one literal word.
	 */
	private static String shellQuote(String s) {
		return "'" + s.replace("'", "'\\''") + "'";
	}

	public static void main(String[] args) {
		try {
			// The three arguments are the target name, the FASTA file and the output directory.
			if (args.length != 3) {
				System.out.println("Usage:\n\nDomFOLD.sh target_name sequence_file output_directory\n\nOr:\n\njava -jar DomFOLD.jar target_name sequence_file output_directory\n");
			}
			
			if (args.length == 3) {
				DomFOLD_seq domfold = new DomFOLD_seq(args[0], args[1], args[2]);
			}
		}
		catch (Exception e) {
			System.err.println(e);
		}
	}

}
