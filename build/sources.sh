#!/bin/bash
# Run by the pom (antrun, generate-sources): links src/main/java and stubs/libs (the stand-in libraries) into target/src, leaving out the
# files that build/excluded.txt names (one path under src/main/java or a folder prefix a line; # comments),
# so that the parts that compile land while the rest is brought in.
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target/src && mkdir -p target/src
pats=$(sed -e 's/#.*//' -e '/^[[:space:]]*$/d' build/excluded.txt 2>/dev/null || true)
for root in src/main/java stubs/libs; do
  [ -d $root ] || continue
  (cd $root && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##') | while read -r f; do
    skip=
    if [ $root = src/main/java ]; then
      while read -r p; do [ -n "$p" ] && [[ "$f" == "$p"* ]] && { skip=1; break; }; done <<< "$pats"
    fi
    [ -n "$skip" ] && continue
    mkdir -p "target/src/$(dirname "$f")"
    ln -s "$PWD/$root/$f" "target/src/$f"
  done
done
