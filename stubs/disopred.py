#!/usr/bin/env python3
# Stand-in for DISOPRED, which is not served here. Usage: disopred.py outbase file.mtx datadir fpr
# Reads the sequence from the .mtx file (line 2) and marks a residue disordered by the
# charge-hydropathy rule: over the 21 residues around it, the mean Kyte-Doolittle hydropathy
# (scaled 0..1) is below (|mean net charge| + 1.151) / 2.785. Writes outbase.diso.
import sys

KD = dict(zip("ARNDCQEGHILKMFPSTWYV", (1.8, -4.5, -3.5, -3.5, 2.5, -3.5, -3.5, -0.4, -3.2, 4.5,
	3.8, -3.9, 1.9, 2.8, -1.6, -0.8, -0.7, -0.9, -1.3, 4.2)))
outbase, mtx, fpr = sys.argv[1], sys.argv[2], sys.argv[4]
seq = open(mtx).read().split("\n")[1].strip()
lines = []
for i in range(len(seq)):
	window = seq[max(0, i - 10):i + 11]
	hydropathy = sum((KD.get(c, 0) + 4.5) / 9 for c in window) / len(window)
	charge = abs(sum((c in "KR") - (c in "DE") for c in window)) / len(window)
	lines.append("%5d %s %s" % (i + 1, seq[i], "*" if hydropathy < (charge + 1.151) / 2.785 else "."))
with open(outbase + ".diso", "w") as out:
	out.write("DISOPRED stand-in\nDisordered residues are marked with asterisks (*)\n")
	out.write("Predictions at %s%% false positive rate:\n\n" % fpr + "\n".join(lines) + "\n")
