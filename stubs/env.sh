# Source this file (". stubs/env.sh") after setup.sh: it points DomFOLD_seq's settings at the
# tools and databases in stubs/, and starts the local PDB mirror on 127.0.0.1 if it is not up.
STUBS=$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)
export PSIBLAST=blastpgp
export BLAST_DB=$STUBS/db/homologues
export HHSEARCH_HOME=$STUBS/hhsearch
export HHSEARCH_CAL=$STUBS/db/templates
export HHSEARCH_DB=$STUBS/db/templates
export MODELLER=$STUBS/modeller.py
export PDP=$STUBS/pdp.py
export DISOPRED=$STUBS/disopred.py
export DISOPRED_DB=$STUBS/db
export PDB_MIRROR=http://127.0.0.1:8765/
if ! wget -q -O /dev/null "$PDB_MIRROR"; then
	setsid python3 -m http.server 8765 --bind 127.0.0.1 --directory "$STUBS/db/pdb" < /dev/null > /dev/null 2>&1 &
	for i in 1 2 3 4 5 6 7 8 9 10; do wget -q -O /dev/null "$PDB_MIRROR" && break; sleep 0.5; done
fi
