#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar-files, puts their classes into
# target/classes (so they are on the compile and test class paths), compiles the app's res/ and every
# AAR's res/ with Debian's aapt2 (package aapt) and links them in ONE run: R.java for the app package and
# for each library package (same ids everywhere) plus the resource APK that Robolectric loads.
# usage: android-res.sh <project basedir> <project build directory>
set -euo pipefail
base=$1
out=$2
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aapt2=${AAPT2:-aapt2}
aarfiles=$out/aar-files
aars=$out/aars
classes=$out/classes
flat=$out/aapt2
gen=$out/generated-sources/r
apk=$out/resources.ap_

command -v "$aapt2" >/dev/null || { echo "aapt2 not found: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw not found: apt-get install android-framework-res" >&2; exit 1; }

extract() { mkdir -p "$2" && unzip -qo "$1" -d "$2"; }  # zip dest

mkdir -p "$aars" "$classes" "$flat"
R=()
A=()
[ -d "$base/src/main/assets" ] && A+=(-A "$base/src/main/assets")
pkgs=()
for aar in "$aarfiles"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$aars/$name
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir" "$flat/$name.zip"
    extract "$aar" "$dir"
    touch "$dir/.unpacked"
  fi
  # classes.jar and libs/*.jar of the AAR -> target/classes (compile and test class path)
  if [ ! -f "$classes/.aar-$name" ]; then
    [ -f "$dir/classes.jar" ] && extract "$dir/classes.jar" "$classes"
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$classes"; done
    touch "$classes/.aar-$name"
  fi
  [ -d "$dir/assets" ] && A+=(-A "$dir/assets")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  hasres=no
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && hasres=yes
  if [ $hasres = yes ]; then
    [ -f "$flat/$name.zip" ] || "$aapt2" compile --dir "$dir/res" -o "$flat/$name.zip"
    R+=(-R "$flat/$name.zip")
  fi
  # an R class for each library package whose classes use it (AARs ship no R.class), or that the app names
  if [ -n "$pkg" ]; then
    uses=0
    # (grep -c reads to the end: grep -q would close the pipe early and pipefail would call that a failure)
    [ -f "$dir/classes.jar" ] && uses=$(unzip -p "$dir/classes.jar" '*.class' 2>/dev/null | grep -ac "${pkg//.//}/R\\$" || true)
    if [ "$uses" -gt 0 ] || grep -rqF "$pkg.R" "$base/src/main/java" "$base/src/test/java" 2>/dev/null; then
      pkgs+=("$pkg")
    fi
  fi
done

# the app's own resources: compiled each time (cheap), linked last so they win over the libraries'
rm -f "$flat/app.zip"
"$aapt2" compile --dir "$base/src/main/res" -o "$flat/app.zip"

rm -rf "$gen"
mkdir -p "$gen"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
echo "aapt2 link: ${#R[@]} AAR res dirs as overlays; R classes for the app package and $extra" | tr -s ' ' >&2
"$aapt2" link -o "$apk" \
  -I "$fw" \
  --manifest "$base/src/main/AndroidManifest.xml" \
  --auto-add-overlay --no-version-vectors \
  --java "$gen" \
  --extra-packages "$extra" \
  "${A[@]}" \
  "${R[@]}" -R "$flat/app.zip"
