#!/bin/bash
# Unpacks each AAR, its classes into target/classes, and links the app's and the AARs' resources
# with aapt into R classes and the resource apk that Robolectric loads.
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
