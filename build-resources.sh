#!/bin/sh
# Unpacks the AAR dependencies and builds R classes and the resource package with aapt.
set -e
cd target/aar
for f in *.aar; do unzip -qo "$f" -d "$f.d"; unzip -qo "$f.d/classes.jar" -d ../classes; done
cd ../..
S=""; P=""
for d in target/aar/*.d; do
  [ -d "$d/res" ] && S="$S -S $d/res" && find "$d/res" -name "*.xml" -exec sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g' {} +
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "${P#:}" -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_
