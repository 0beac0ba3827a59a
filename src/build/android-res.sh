#!/bin/bash
# Runs in Maven's generate-sources phase, after maven-dependency-plugin copied every AAR
# of the resolved tree to target/aar. It
#  1. unpacks each AAR and unzips its classes.jar (and libs/*.jar) into target/classes,
#     which is on both the compile and the test class path;
#  2. runs aapt over the app's res plus every AAR's res, giving target/generated-sources/r
#     (R.java for the manifest package and for each library package) and
#     target/resources.ap_ (resources.arsc + compiled XML + binary manifest) for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/../.."
T="$PWD/target"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }

res=(-S "$PWD/src/main/res")
pkgs=()
unzip_to() {  # unzip_to ZIP DIR (unzip if present, else the JDK's jar tool)
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
mkdir -p "$T/classes" "$T/generated-sources/r"
for aar in "$T"/aar/*.aar; do
  d="${aar%.aar}"
  rm -rf "$d" && mkdir -p "$d"
  unzip_to "$aar" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip_to "$j" "$T/classes"; fi
  done
  rm -rf "$T/classes/META-INF/MANIFEST.MF"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  # A library whose R.txt is not empty has classes that read its own R class.
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK_RES" \
  "${res[@]}" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"
