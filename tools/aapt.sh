#!/usr/bin/env bash
# Called by Maven in generate-sources (see pom.xml, exec-maven-plugin).
#   $1 = project basedir, $2 = build directory (target), $3 = framework-res.apk
# Needs (Debian packages): aapt, android-framework-res, unzip.
# 1. unpacks every AAR listed in target/aars.txt (app AARs, written by
#    dependency:build-classpath in Maven's dependency order) into target/aar/NN-name/,
#    and its classes.jar (+ libs/*.jar) into target/classes;
#    AARs in target/aars-test.txt (test scope) only into target/test-classes;
# 2. runs aapt once over the app's res + every app AAR's res: R.java for the app package
#    and every library package (--extra-packages), and target/resources.ap_ for Robolectric;
# 3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
BASE=$1; T=$2; FRAMEWORK=$3

# Skip when nothing changed since the last run: same AAR lists, no newer res/assets/manifest/script.
stamp="$T/aar/stamp"
lists=$(cat "$T/aars.txt" "$T/aars-test.txt")
if [ "$lists" = "$(cat "$stamp" 2>/dev/null)" ] &&
   [ -f "$T/test-classes/com/android/tools/test_config.properties" ] &&
   [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/assets" "$BASE/src/main/AndroidManifest.xml" \
           "$0" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  echo "aapt.sh: resources up to date"; exit 0
fi

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

res_args=(-S "$BASE/src/main/res")   # first -S wins; libraries are overlays
asset_args=()
if [ -d "$BASE/src/main/assets" ]; then asset_args+=(-A "$BASE/src/main/assets"); fi
pkgs=()
n=0
unpack() {  # $1 = aar file, $2 = where its classes go
  n=$((n + 1))
  dir="$T/aar/$(printf %02d $n)-$(basename "$1" .aar)"
  mkdir -p "$dir"
  unzip -q -o "$1" -d "$dir"
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    # exit 1 is a warning only (an empty classes.jar, as in Agora's AAR)
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$2" || [ $? -eq 1 ]; fi
  done
}
for aar in $(tr ':' ' ' < "$T/aars.txt"); do
  unpack "$aar" "$T/classes"
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -n "$(ls -A "$dir/assets" 2>/dev/null)" ]; then asset_args+=(-A "$dir/assets"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in $(tr ':' ' ' < "$T/aars-test.txt"); do
  unpack "$aar" "$T/test-classes"
done

# the app's own library packages, whose R the sources import, share the app's ids
pkgs+=(com.yuyh.library com.afollestad.materialcamera)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

echo "$lists" > "$stamp"
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$app_pkg
PROPS
