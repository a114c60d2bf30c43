#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): unpacks the AARs that initialize copied,
# puts their classes on the class path, runs aapt for R and the resource apk, and tells
# Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T="${1:-$PWD/target}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar/x" "$T/generated-sources/r"
mkdir -p "$T/aar/x" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools" "$T/assets"

res_args=() packages=()
for scope in main test; do
  dest="$T/classes"; [ "$scope" = test ] && dest="$T/test-classes"
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$scope" = test ] && [ -e "$T/aar/main/$(basename "$aar")" ] && continue
    dir="$T/aar/x/$(basename "$aar" .aar)"
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    if [ "$scope" = main ] && [ -d "$dir/res" ]; then
      # aapt rejects <id name="…"/> in values
      find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=\("[^"]*"\)[^/]*\/>/<item type="id" name=\1\/>/g' {} +
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done

# assets: the app's own, and jQuery from its webjar for the detail page
rm -rf "$T/assets" && cp -r src/main/assets "$T/assets" 2>/dev/null || mkdir -p "$T/assets"
mkdir -p "$T/assets/html/js"
cp "$(find "$T/aar/jquery" -name jquery.min.js | head -1)" "$T/assets/html/js/jquery-3.2.1.min.js"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" --auto-add-overlay \
  -I "$FRAMEWORK" -A "$T/assets" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=thesaurus.collocations.english.one
EOF
