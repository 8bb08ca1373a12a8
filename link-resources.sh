#!/bin/bash
# Unpacks the AARs and links all resources with aapt into R classes and target/res.apk.
set -e
mkdir -p target/classes target/generated-sources/r
cd target/aar
for aar in *.aar; do
  dir=${aar%.aar}
  mkdir -p "$dir" && (cd "$dir" && jar xf "../$aar")
  (cd ../classes && jar xf "../aar/$dir/classes.jar")
  [ -d "$dir/res" ] && res="$res -S aar/$dir/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
cd ..
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F res.apk \
  --extra-packages "${packages#:}"
