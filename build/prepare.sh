#!/bin/bash
# Copies src/main/java, less the paths in build/excluded.txt, to the one source root that both compilers
# read; puts the classes of the androidx AARs on the class path and makes R for the library and for them with aapt.
set -e
cd "$(dirname "$0")/.."
src=target/generated-sources/main
rm -rf "$src"; mkdir -p "$src" target/classes target/generated-sources/r
cp -r src/main/java/. "$src"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' build/excluded.txt | while read -r p; do
  if [ -n "$p" ]; then rm -rf "${src:?}/$p"; fi
done
out=target/aar; res=(); pkgs=()
for a in "$out"/*.aar; do
  d="${a%.aar}"; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes
  if [ -d "$d/res" ]; then
    # Debian's aapt knows <item type="id"> but not the shorter <id> tag
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    # nor the attributes that Android 10's framework-res lacks
    find "$d/res" -name "*.xml" -path "*values*" -exec sed -i -E '/android:lStar/d' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
# The manifest as a host app's merge leaves it: ${applicationId} is the package itself.
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
sed "s/\${applicationId}/$pkg/g" src/main/AndroidManifest.xml > target/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M target/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J target/generated-sources/r -F target/resources.ap_
