#!/bin/bash
# Installs the outside tools that Debian serves, then builds in stubs/db, from stubs/data, the
# BLAST database, the HHsearch template database and the PDB mirror folder that env.sh uses.
set -e
cd "$(dirname "$0")"
apt-get update -qq
DEBIAN_FRONTEND=noninteractive apt-get install -y -qq openjdk-17-jdk-headless maven wget \
	ncbi-blast+ ncbi-blast+-legacy hhsuite emboss > /dev/null
rm -rf db
mkdir -p db/a3m db/hhm db/pdb/ab
makeblastdb -in data/homologues.fasta -dbtype prot -out db/homologues > /dev/null
for a3m in data/*.a3m; do
	name=$(basename "$a3m" .a3m)
	cp "$a3m" "db/a3m/$name"
	hhmake -v 0 -i "$a3m" -o "db/hhm/$name"
done
ffindex_build -s db/templates_a3m.ffdata db/templates_a3m.ffindex db/a3m
ffindex_build -s db/templates_hhm.ffdata db/templates_hhm.ffindex db/hhm
/usr/libexec/hhsuite/cstranslate-plain -A /usr/share/hhsuite/data/cs219.lib \
	-D /usr/share/hhsuite/data/context_data.lib -x 0.3 -c 4 --ffindex -I a3m -b \
	-i db/templates_a3m -o db/templates_cs219 > /dev/null
gzip -c data/pdb1abc.ent > db/pdb/ab/pdb1abc.ent.gz
