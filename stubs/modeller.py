#!/usr/bin/env python3
# Stand-in for MODELLER, which is not served here. Usage: modeller.py script.py
# Reads alnfile, knowns, sequence and atom_files_directory from the automodel script, the PIR
# alignment and each known's pdb<known>.ent, and writes <sequence>.B99990001.pdb: every target
# residue aligned to a template residue takes that residue's atoms (from the first known that
# covers it), renamed to the target residue and numbered by its position in the target.
import os, re, sys

THREE = dict(zip("ARNDCQEGHILKMFPSTWYV", "ALA ARG ASN ASP CYS GLN GLU GLY HIS ILE LEU LYS MET PHE "
	"PRO SER THR TRP TYR VAL".split()))
ONE = dict((v, k) for k, v in THREE.items())
script = open(sys.argv[1]).read()
alnfile = re.search(r"alnfile\s*=\s*'([^']*)'", script).group(1)
knowns = re.findall(r"'([^']*)'", re.search(r"knowns\s*=\s*\(([^)]*)\)", script).group(1))
sequence = re.search(r"sequence\s*=\s*'([^']*)'", script).group(1)
directories = re.search(r"atom_files_directory\s*=\s*'([^']*)'", script).group(1).split(":")

entries = {}
for block in open(alnfile).read().split(">P1;")[1:]:
	lines = block.split("\n")
	entries.setdefault(lines[0].strip(), (lines[1].split(":"), "".join(lines[2:]).replace("*", "").strip()))

target = entries[sequence][1]
model = {}
for known in knowns:
	header, aligned = entries[known]
	chain = header[3].strip()
	path = [p for p in (os.path.join(d, "pdb" + known + ".ent") for d in directories) if os.path.exists(p)][0]
	residues, atoms = [], {}
	for line in open(path):
		if line.startswith("ATOM") and (chain in ("", ".") or line[21] == chain):
			key = line[22:27]
			if key not in atoms:
				residues.append(key)
				atoms[key] = []
			atoms[key].append(line)
	pdbseq = "".join(ONE.get(atoms[key][0][17:20], "X") for key in residues)
	t = max(pdbseq.find(aligned.replace("-", "")), 0)
	q = 0
	for a, b in zip(target, aligned):
		if a != "-" and b != "-" and t < len(residues) and q not in model:
			model[q] = atoms[residues[t]]
		q += a != "-"
		t += b != "-"

target_residues = target.replace("-", "")
with open(sequence + ".B99990001.pdb", "w") as out:
	serial = 0
	for q in sorted(model):
		for line in model[q]:
			serial += 1
			out.write("%s%5d%s%s A%4d %s" % (line[:6], serial, line[11:17], THREE.get(target_residues[q], "UNK"), q + 1, line[27:]))
	out.write("END\n")
