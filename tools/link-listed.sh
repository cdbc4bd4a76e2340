#!/bin/bash
# Links the files named in lists/*.txt (paths under src/main/java, one a line, # for comments)
# into OUT_DIR, the source root that javac and kotlinc compile; unlisted files stay out of the build.
# usage: link-listed.sh PROJECT_DIR OUT_DIR
set -euo pipefail
BASE=$1; OUT=$2
rm -rf "$OUT"; mkdir -p "$OUT"
cat "$BASE"/lists/*.txt | sed 's/#.*//; s/[[:space:]]*$//' | grep -v '^$' | sort -u | while read -r f; do
  [ -f "$BASE/src/main/java/$f" ] || { echo "listed file missing: $f" >&2; exit 1; }
  mkdir -p "$OUT/$(dirname "$f")"; ln -s "$BASE/src/main/java/$f" "$OUT/$f"
done
