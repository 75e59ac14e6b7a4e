#!/bin/bash
# Called by the pom (exec-maven-plugin, generate-sources) after maven-dependency-plugin
# wrote the resolved AAR paths to target/aars-main.txt and target/aars-test.txt.
#  - unpacks every AAR under target/aars/
#  - puts AAR classes on the class path by extracting classes.jar (+ libs/*.jar)
#    into target/classes (compile scope) or target/test-classes (test-only AARs)
#  - runs aapt v1 once over the app's res/ and every AAR's res/: one resource APK
#    (target/resources.ap_) plus R.java for the app package and, via
#    --extra-packages, for every AAR's package (read from its AndroidManifest.xml)
#  - writes Robolectric's com/android/tools/test_config.properties
# Usage: aars.sh <basedir> <app package> [build directory]
set -euo pipefail
base=$1; pkg=$2
t=${3:-$base/target}
fw=/usr/share/android-framework-res/framework-res.apk   # API 29; aapt cannot read android-all
gen=$t/generated-sources/aapt
rm -rf "$t/aars" "$gen"
mkdir -p "$t/aars" "$gen" "$t/classes" "$t/test-classes/com/android/tools"

unpack() { # <aar file> <dir that receives its classes>; prints the unpacked dir
  local d=$t/aars/$(basename "$1" .aar)
  mkdir -p "$d" && unzip -qo "$1" -d "$d"
  # aapt2-built AARs use <id name=".."/>, which aapt v1 rejects ("Found tag id where item is expected")
  find "$d" -path '*/res/values*/*.xml' -exec sed -i \
    -e 's#<id \(name="[^"]*"\) */>#<item type="id" \1/>#g' \
    -e 's#<id \(name="[^"]*"\)>\([^<]*\)</id>#<item type="id" \1>\2</item>#g' {} +
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/*' 2>/dev/null; fi
  done
  echo "$d"
}

res_args=(-S "$base/src/main/res")   # first -S wins; the AARs' res/ are overlays
pkgs=()
main_aars=$(tr ':' '\n' < "$t/aars-main.txt" | grep -v '^$' || true)
for a in $main_aars; do
  d=$(unpack "$a" "$t/classes")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
for a in $(tr ':' '\n' < "$t/aars-test.txt" | grep -v '^$' || true); do
  grep -qxF "$a" <<<"$main_aars" || unpack "$a" "$t/test-classes" >/dev/null
done

assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vxF "$pkg" | paste -sd:)
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  "${res_args[@]}" "${assets[@]}" \
  -J "$gen" --extra-packages "$extra" -F "$t/resources.ap_"

# Robolectric (binary resources mode) only needs android_resource_apk: it reads the
# compiled manifest and the assets from that APK. The other keys are kept for clarity.
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=$pkg
PROPS
