#!/usr/bin/env bash
# Unpacks the AAR libraries onto the class path and links the app's resources with aapt,
# generating R for the app and for each library, and Robolectric's test_config.properties.
# Usage: build-android.sh <project dir> <build dir> <framework-res.apk>
set -euo pipefail
project=$1; build=$2; framework=$3
classes=$build/classes; testClasses=$build/test-classes; gen=$build/generated-sources/r
mkdir -p "$classes" "$testClasses" "$gen" "$build/aar"
resArgs=(); packages=()
for aar in "$build"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar); dir=$build/aar/$name
  target=$classes
  case "$name" in androidx.test.*) target=$testClasses ;; esac
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$target"
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resArgs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
assetArgs=()
[ -d "$project/src/main/assets" ] && assetArgs=(-A "$project/src/main/assets")
extra=$(IFS=:; echo "${packages[*]:-}")
aapt package -f -m --auto-add-overlay \
  -M "$project/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$project/src/main/res" "${resArgs[@]}" "${assetArgs[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$gen" -F "$build/resources.ap_"
mkdir -p "$testClasses/com/android/tools"
cat > "$testClasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$project/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=com.dradatra.reminder.beta
PROPS
