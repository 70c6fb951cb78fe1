#!/usr/bin/env bash
# Build step (called by the pom's antrun): unpacks each AAR that Maven copied into $1, puts its
# classes into $2, and has aapt make R for the app and each library package, and the resources
# package $4 (resources, manifest and assets) that Robolectric loads. R goes to $3.
set -eu
aars=$1 classes=$2 rdir=$3 apk=$4 frameworkres=$5
root=$(cd "$(dirname "$0")" && pwd)
res=() pkgs=''
cd "$aars"
for aar in *.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
  done
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done
mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -I "$frameworkres" \
  -S "$root/src/main/res" "${res[@]}" -A "$root/src/main/assets" \
  --extra-packages "${pkgs#:}" -J "$rdir" -F "$apk"
