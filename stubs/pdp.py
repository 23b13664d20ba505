#!/usr/bin/env python3
# Stand-in for pdp (Protein Domain Parser), which is not served here. Usage: pdp.py model.pdb
# Reads the model's CA atoms and splits the chain into compact domains: each part is cut in two
# where the contacts (CA pairs within 8 A, more than 2 apart in sequence) between the halves are
# fewest against those inside the smaller half, while that ratio stays under 0.1 and both halves
# hold 30 residues or more. Prints the file's base name, then each domain as start-end, tab-separated.
import math, os, sys

numbers, coords = [], []
for line in open(sys.argv[1]):
	if line.startswith("ATOM") and line[12:16].strip() == "CA":
		numbers.append(int(line[22:26]))
		coords.append((float(line[30:38]), float(line[38:46]), float(line[46:54])))
n = len(coords)
contact = [[j - i > 2 and math.dist(coords[i], coords[j]) < 8.0 for j in range(n)] for i in range(n)]

def count(a, b, c, d):
	return sum(contact[i][j] for i in range(a, b) for j in range(c, d))

def split(start, end):
	best = None
	for cut in range(start + 30, end - 29):
		inside = min(count(start, cut, start, cut), count(cut, end, cut, end))
		ratio = count(start, cut, cut, end) / max(inside, 1)
		if best is None or ratio < best[0]:
			best = (ratio, cut)
	if best is None or best[0] >= 0.1:
		return [(start, end)]
	return split(start, best[1]) + split(best[1], end)

domains = split(0, n) if n else []
print("\t".join([os.path.basename(sys.argv[1])] + ["%d-%d" % (numbers[a], numbers[b - 1]) for a, b in domains]))
