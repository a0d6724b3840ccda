#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied to
# target/aars, merges their classes into target/classes (main) or target/test-classes (test-only),
# then runs Debian's aapt over this app's res and assets and every main AAR's res, writing R into
# the folder given as $1 and the resource apk that Robolectric reads to target/resources.ap_.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
rdir=$1
target=$PWD/target
res_args=(-S src/main/res)
extra=()
for kind in main test; do
    dest=$target/classes
    [ "$kind" = test ] && dest=$target/test-classes
    mkdir -p "$dest"
    for aar in "$target"/aars/$kind/*.aar; do
        dir=$target/aar-unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir/classes"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            (cd "$dest" && jar xf "$jar")
            (cd "$dir/classes" && jar xf "$jar")
        done
        [ "$kind" = main ] || continue
        [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
        # The AAR's own R package is needed when its classes use it.
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        if grep -rqF "${pkg//.//}/R\$" "$dir/classes"; then
            extra+=("$pkg")
        fi
    done
done
mkdir -p "$rdir"
extra_list=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay ${extra_list:+--extra-packages "$extra_list"} \
    -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$rdir" -F "$target/resources.ap_"
