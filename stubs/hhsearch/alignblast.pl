#!/usr/bin/perl
# Replacement for HHsearch's alignblast.pl, which is not served here.
# Usage: alignblast.pl -Q query.fasta file.bla file.a2m
# Turns the query and the alignments of PSI-BLAST's last round into an A2M alignment: the query
# first, then one row a hit, each of the query's length with the hit's residues in the query's
# columns and '-' where the hit has none (residues inserted against the query are left out).
use strict;

my ($queryfile, $blafile, $a2mfile) = @ARGV[1, 2, 3];
open(my $in, "<", $queryfile) or die("Cannot read $queryfile: $!\n");
my $name = <$in>;
$name =~ s/^>\s*(\S+).*\s*$/$1/;
my $query = join("", map { /^>/ ? () : $_ } <$in>);
$query =~ s/\s//g;
close($in);

open($in, "<", $blafile) or die("Cannot read $blafile: $!\n");
my $bla = join("", <$in>);
close($in);
my @rounds = split(/^Results from round.*$/m, $bla);
my (@names, @rows, $hit, $row, $qpos);
foreach my $line (split(/\n/, $rounds[-1])) {
	if ($line =~ /^>\s*(\S+)/) { $hit = $1; }
	elsif ($line =~ /^ Score =/ && defined $hit) {
		push(@names, $hit);
		push(@rows, "-" x length($query));
		$qpos = undef;
	}
	elsif ($line =~ /^Query:?\s+(\d+)\s+(\S+)/ && @rows) {
		$qpos = $1 - 1 unless defined $qpos;
		$row = $2;
	}
	elsif ($line =~ /^Sbjct:?\s+\d+\s+(\S+)/ && defined $row) {
		my @s = split(//, $1);
		foreach my $q (split(//, $row)) {
			my $s = shift(@s);
			next if $q eq "-";
			substr($rows[-1], $qpos++, 1) = uc($s);
		}
		$row = undef;
	}
}
open(my $out, ">", $a2mfile) or die("Cannot write $a2mfile: $!\n");
print $out ">$name\n$query\n";
for (my $i = 0; $i < @names; $i++) { print $out ">$names[$i]\n$rows[$i]\n"; }
close($out);
