#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after dependency:copy-dependencies put every AAR in target/aar.
# 1. unpacks each AAR, puts its classes.jar (and libs/*.jar) into target/classes;
# 2. one aapt call over src/main/res + every AAR's res -> R.java for fennolin.playsmatly.folderapps and each AAR's package,
#    and target/resources.ap_ (compiled manifest + resources) that Robolectric loads;
# 3. compiles the R classes into target/classes.
set -euo pipefail
cd "$(dirname "$0")"
ROOT=$PWD
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
rm -rf target/aar-x target/generated-sources/r
mkdir -p target/aar-x target/generated-sources/r target/classes
res=(-S src/main/res)
pkgs=()
for aar in target/aar/*.aar; do
  d=target/aar-x/$(basename "$aar" .aar)
  mkdir -p "$d"
  (cd "$d" && jar xf "$ROOT/$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd target/classes && jar xf "$ROOT/$j"); fi
  done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I "$FRAMEWORK_RES" -J target/generated-sources/r --extra-packages "$extra" -F target/resources.ap_
javac -nowarn -d target/classes $(find target/generated-sources/r -name R.java)
