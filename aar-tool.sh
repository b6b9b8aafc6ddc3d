#!/usr/bin/env bash
# Build helper run by Maven (maven-antrun-plugin): puts the AARs' classes on the class path and compiles the
# app's resources with Debian's aapt into the resource package Robolectric reads, writing R with constant ids.
#   aar-tool.sh main <build dir> <project dir> <framework-res.apk>
#   aar-tool.sh test <build dir>
set -euo pipefail
mode=$1
out=$2
for tool in unzip aapt; do
    command -v "$tool" >/dev/null || { echo "aar-tool: '$tool' is missing (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
done

# Unzips each AAR of $1 into $out/aars/<group.artifact>, once per changed AAR, and its jars into $2.
extract() {
    local files=$1 classes=$2 aar name dir
    mkdir -p "$classes"
    for aar in "$files"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir=$out/aars/$name
        if [ ! -f "$dir/.stamp" ] || [ "$aar" -nt "$dir/.stamp" ] || [ ! -d "$classes/META-INF" ]; then
            rm -rf "$dir"
            mkdir -p "$dir"
            unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'R.txt' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
            aapt1_compat "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$classes" 2>/dev/null
            done
            mkdir -p "$classes/META-INF"
            touch "$dir/.stamp"
        fi
    done
}

# Rewrites the aapt2-only syntax that aapt v1 rejects.
aapt1_compat() {
    local res=$1/res
    [ -d "$res" ] || return 0
    find "$res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

if [ "$mode" = test ]; then
    extract "$out/test-aar-files" "$out/test-classes"
    exit 0
fi

project=$3
framework=$4
extract "$out/aar-files" "$out/classes"

res_args=(-S "$project/src/main/res")
asset_args=()
[ -d "$project/src/main/assets" ] && asset_args+=(-A "$project/src/main/assets")
packages=()
for dir in "$out"/aars/*/; do
    dir=${dir%/}
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
    [ -s "$dir/R.txt" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ] || continue
    if [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -ac "${pkg//.//}/R\\$" >/dev/null; then
        packages+=("$pkg")
    fi
done

gen=$out/aapt-r
rm -rf "$gen"
mkdir -p "$gen" "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$project/src/main/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" \
    -I "$framework" -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$out/resources.ap_"

# Copies only the R files that changed, so an unchanged build compiles nothing again.
(cd "$gen" && find . -name R.java) | while read -r f; do
    mkdir -p "$(dirname "$out/generated-sources/r/$f")"
    cmp -s "$gen/$f" "$out/generated-sources/r/$f" || cp "$gen/$f" "$out/generated-sources/r/$f"
done
