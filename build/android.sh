#!/usr/bin/env bash
# Turns the AARs that Maven copied into target/aars into what javac, kotlinc and Robolectric
# read: their classes unpacked into target/classes (test-only ones into target/test-classes),
# R.java for the app and for every library that has resources, and the binary resource
# package target/resources.ap_ with Robolectric's test_config.properties pointing at it.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/assets
res=(-S src/main/res)
pkgs=com.jalratra.library
for scope in main test; do
  out=$t/classes; [ $scope = test ] && out=$t/test-classes
  for a in $t/aars-$scope/*.aar; do
    [ -e "$a" ] || continue
    d=$t/aar/$(basename "$a" .aar)
    unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -q -o "$j" -d "$out" -x "META-INF/*" || [ $? -eq 11 ]; fi
    done
    [ $scope = test ] && continue
    # androidx.core (for AppUpdater) repeats support-compat's resources under the same names.
    case "$d" in *androidx.*) ;; *) [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res") ;; esac
    if [ -s "$d/R.txt" ]; then
      pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$pkgs"
b=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$b/src/main/AndroidManifest.xml
android_merged_resources=$b/src/main/res
android_merged_assets=$b/$t/assets
android_resource_apk=$b/$t/resources.ap_
android_custom_package=com.jalratra.gczj
PROPS
