#!/usr/bin/env bash
# Unpacks the AAR dependencies (copied into $1/aars by the build), puts their classes where javac
# and the tests see them, and runs aapt over the app's resources, the AARs' and the stand-ins',
# writing the R classes into $1/generated-sources/r and the resource package into $1/app.ap_.
set -euo pipefail
build=$1
cd "$(dirname "$0")/.."
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$build/classes" "$build/generated-sources/r"
args=(-S src/main/res)
packages=()

# The package named in an AndroidManifest.xml.
manifest_package() {
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1
}

for aar in "$build"/aars/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            unzip -q -o "$dir/classes.jar" -d "$build/classes"
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        args+=(-S "$dir/res")
        packages+=("$(manifest_package "$dir/AndroidManifest.xml")")
    fi
done

for stub in stubs/*/; do
    if [ -d "$stub/res" ]; then
        args+=(-S "$stub/res")
        packages+=("$(manifest_package "$stub/AndroidManifest.xml")")
    fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -J "$build/generated-sources/r" \
    -M src/main/AndroidManifest.xml \
    "${args[@]}" \
    --extra-packages "$extra" \
    -I "$framework" \
    -F "$build/app.ap_"
