#!/bin/bash
# Run by the pom (antrun, generate-sources) after maven-dependency-plugin copied every AAR to target/aar/{main,test}/.
# Env: FRAMEWORK (aapt -I), MAX_API (its API level), EXTRA_PACKAGES (more R packages, colon-separated).
#  1. unzips each AAR; classes.jar + libs/*.jar go into target/classes (test-only AARs: target/test-classes),
#     which Maven puts on the compile and test class paths;
#  2. copies src/main/res and each AAR's res, patching aapt2-only syntax that Debian's aapt (v1) rejects;
#  3. aapt links them: target/generated-sources/aapt/**/R.java (manifest package, EXTRA_PACKAGES, every AAR
#     package whose R.txt is not empty) and target/resources.ap_, which test_config.properties gives Robolectric.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
T=target
pkg() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -1; }
rm -rf $T/aar/res && mkdir -p $T/aar/res $T/classes $T/test-classes/com/android/tools
cp -r src/main/res $T/aar/res/0-app
pkgs=(${EXTRA_PACKAGES//:/ })
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for aar in $T/aar/$kind/*.aar; do
    d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d $out; done
    [ $kind = main ] || continue
    [ -d "$d/res" ] && cp -r "$d/res" "$T/aar/res/$(basename "$d")"
    [ -s "$d/R.txt" ] && pkgs+=($(pkg "$d/AndroidManifest.xml"))
  done
done
S=()
for r in $T/aar/res/*; do
  S+=(-S "$r")
  for q in "$r"/*-v[0-9]*; do  # qualifiers newer than the framework (e.g. values-v31) cannot link
    v=${q##*-v}; v=${v%%-*}; [ "$v" -gt "${MAX_API:-29}" ] && rm -rf "$q"
  done
  # <id name="x"/> -> <item type="id" .../>; <dimen>30%</dimen> -> fraction item; no format= on android: attrs
  find "$r" -path '*/values*' -name '*.xml' -exec sed -i -e 's#<id name=\("[^"]*"\) */>#<item type="id" name=\1/>#g' \
    -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%p\{0,1\}\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
    -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
    -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} +
  find "$r" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +   # forward id references
  if grep -rqs '<macro ' "$r"; then  # inline <macro name="m">v</macro> at every @macro/m, then drop the macros
    find "$r" -name '*.xml' -print0 | xargs -0 perl -0777 -i -e 'my %m; for my $f (@ARGV) { open my $h, "<", $f;
      my $s = <$h>; $m{$1} = $2 while $s =~ m#<macro name="([^"]+)">([^<]*)</macro>#g }
      for my $f (@ARGV) { open my $h, "<", $f; my $s = <$h>; close $h; my $o = $s;
      1 while $s =~ s#\@macro/([\w.]+)#$m{$1} // die "macro $1"#ge; $s =~ s#\s*<macro name="[^"]+">[^<]*</macro>##g;
      if ($s ne $o) { open $h, ">", $f; print $h $s } }'
  fi
done
rm -rf $T/generated-sources/aapt && mkdir -p $T/generated-sources/aapt
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)   # assets (eula.txt) go into resources.ap_
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${S[@]}" ${A[@]+"${A[@]}"} \
  -J $T/generated-sources/aapt --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -F $T/resources.ap_
find $T/generated-sources/aapt -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs' {} +   # javadoc is 90% of R.java
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$(pkg src/main/AndroidManifest.xml)
EOF
