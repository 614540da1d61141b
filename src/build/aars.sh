#!/bin/sh
# Unpacks each AAR that Maven copied to <aar dir> next to it and its jars into <classes dir>.
# Given <R source dir> and <resource apk> too, runs Debian's aapt over the app's resources and those
# of every AAR: it writes each R class (one id space) and the resource apk.
# Usage: aars.sh <aar dir> <classes dir> [<R source dir> <resources.ap_>]
set -e
aars=$1; classes=$2; gen=$3; apk=$4
mkdir -p "$classes"
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$classes" && jar xf "$jar"); fi
    done
done
[ -n "$apk" ] || exit 0
mkdir -p "$gen"
res=""; packages="com.ralvovio.easyui"
for dir in "$aars"/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res="$res -S $dir/res"; fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -n "$package" ]; then packages="$packages:$package"; fi
done
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
    --extra-packages "$packages" -F "$apk"
