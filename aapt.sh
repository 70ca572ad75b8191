#!/bin/sh
# Unpacks the AARs that Maven copied into $1: their classes go to $2/classes, their res to aapt.
# One aapt call then builds R (the app's and each library's) and the resource package $2/resources.ap_.
set -e
aars=$1 target=$2
mkdir -p "$target/classes" "$target/generated-sources/r"
res="" packages=""
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"; done
    case $(basename "$aar") in
        support-*-28.0.0.aar|*-28.0.0.aar|runtime-1.1.1.aar|viewmodel-1.1.1.aar|livedata*-1.1.1.aar) continue ;;
    esac
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res="$res -S $dir/res"
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages${packages:+:}$package"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    --extra-packages "$packages" -A src/main/assets -F "$target/resources.ap_"
