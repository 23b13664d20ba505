#!/usr/bin/perl
# Runs Debian hhsuite's hhmakemodel.pl with the same options.
exec "/usr/share/hhsuite/scripts/hhmakemodel.pl", @ARGV;
