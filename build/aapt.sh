#!/usr/bin/env bash
# Puts each unpacked AAR's classes.jar on the class paths (main AARs into target/classes, test
# AARs into target/test-classes) and runs Debian's aapt over src/main/res and the AARs' res:
# R.java for the app and every AAR package with resources, and the resource package that
# Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes/com/android/tools" "$target/test-classes" "$target/generated-sources/r"

for file in "$target"/aar/*/*.aar; do
  rm -rf "${file%.aar}" && unzip -qo "$file" -d "${file%.aar}"
done

res=()
packages=()
for aar in "$target"/aar/main/*/; do
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  if [ -s "$aar/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$target"/aar/test/*/; do
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res[@]}" \
  -I "$framework" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"

cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=gora.studio.maxplayer
PROPS
