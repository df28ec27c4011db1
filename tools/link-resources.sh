#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (their classes.jar into the class folders: those of main
# dependencies into the main classes, test-only ones into the test classes), then links the app's
# resources with every AAR's resources using Debian's aapt, writing R.java for the app and each
# library package, and the resource apk that Robolectric loads.
# Usage: link-resources.sh AARS_DIR R_SOURCES_DIR CLASSES_DIR TEST_CLASSES_DIR RESOURCE_APK
set -euo pipefail
aars=$1 gen=$2 classes=$3 testclasses=$4 apk=$5
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework is missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$aars/unpacked" "$gen"
mkdir -p "$aars/unpacked" "$gen" "$classes" "$testclasses"
res_args=() packages=()
for aar in "$aars"/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$aars/unpacked/$name"
    unzip -q -o "$aar" -d "$dir"
    target=$testclasses
    [ -f "$aars/main/$name.aar" ] && target=$classes
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target"
    [ "$target" = "$classes" ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        # cardview's R is kept in src/main/java, so aapt writes none for it.
        [ "$package" = "androidx.cardview" ] || packages+=("$package")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" --extra-packages "$extra" -J "$gen" -F "$apk"
