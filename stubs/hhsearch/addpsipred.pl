#!/usr/bin/perl
# Replacement for HHsearch's addpsipred.pl; PSIPRED is not served here, so EMBOSS garnier
# predicts the query's secondary structure (turns count as coil, and the confidence of a residue
# grows with its distance from the ends of its run). Usage: addpsipred.pl file.a2m
# Writes file.a3m (>ss_pred and >ss_conf rows, then the alignment without '.'), file.horiz in
# PSIPRED's horiz layout and file.mtx (the query's length and sequence) beside file.a2m.
use strict;

my $a2mfile = $ARGV[0];
(my $base = $a2mfile) =~ s/\.a2m$//;
open(my $in, "<", $a2mfile) or die("Cannot read $a2mfile: $!\n");
my @a2m = <$in>;
close($in);
my $query = "";
for (my $i = 1; $i < @a2m && $a2m[$i] !~ /^>/; $i++) { $query .= $a2m[$i]; }
$query =~ s/[\s.\-]//g;
$query = uc($query);

my $pred = "C" x length($query);
foreach (`garnier -sequence asis::$query -outfile stdout -rformat table -auto`) {
	if (/^\s+(\d+)\s+(\d+)\s+\S+\s+([HE])\s*$/) {
		substr($pred, $1 - 1, $2 - $1 + 1) = $3 x ($2 - $1 + 1);
	}
}
my $conf = "";
while ($pred =~ /((.)\2*)/g) {
	my $run = length($1);
	for (my $i = 0; $i < $run; $i++) {
		my $edge = $i < $run - 1 - $i ? $i : $run - 1 - $i;
		$conf .= $edge * 2 + 1 > 9 ? 9 : $edge * 2 + 1;
	}
}

open(my $out, ">", "$base.a3m") or die("Cannot write $base.a3m: $!\n");
print $out ">ss_pred\n$pred\n>ss_conf\n$conf\n";
foreach (@a2m) { (my $line = $_) =~ tr/.//d; print $out $line; }
close($out);
open($out, ">", "$base.horiz") or die("Cannot write $base.horiz: $!\n");
print $out "# PSIPRED HFORMAT (garnier)\n";
for (my $i = 0; $i < length($query); $i += 60) {
	printf $out "\nConf: %s\nPred: %s\n  AA: %s\n", substr($conf, $i, 60), substr($pred, $i, 60), substr($query, $i, 60);
}
close($out);
open($out, ">", "$base.mtx") or die("Cannot write $base.mtx: $!\n");
print $out length($query) . "\n$query\n";
close($out);
