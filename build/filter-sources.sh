#!/usr/bin/env bash
# Copies the sources the compilers read into <out>/{main,test}: src/main/{java,kotlin} minus the paths in
# build/excluded-sources.txt, plus stubs/ (main), and src/test/{java,kotlin} (test).
# That list has one path a line (relative to src/main/java; bash globs, ** included), then its reason:
#   some/path/File.kt   reason why it stays out
# Lines starting with # are comments.
set -euo pipefail
BASEDIR=${1:?basedir}
OUT=${2:?output dir}
rm -rf "$OUT"
mkdir -p "$OUT/main" "$OUT/test"
for d in src/main/java src/main/kotlin; do
  [ -d "$BASEDIR/$d" ] && cp -r "$BASEDIR/$d/." "$OUT/main/"
done
for d in src/test/java src/test/kotlin; do
  [ -d "$BASEDIR/$d" ] && cp -r "$BASEDIR/$d/." "$OUT/test/"
done
shopt -s globstar nullglob
cd "$OUT/main"
while read -r path _reason; do
  case "$path" in ''|'#'*) continue ;; esac
  # shellcheck disable=SC2086
  rm -rf -- $path
done < "$BASEDIR/build/excluded-sources.txt"
# stubs/ after the list: its paths are outside code's packages, not the app's sources
cp -r "$BASEDIR/stubs/." "$OUT/main/"
# drop folders left empty
find "$OUT" -type d -empty -delete
mkdir -p "$OUT/main" "$OUT/test"
