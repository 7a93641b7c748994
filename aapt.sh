#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path and runs
# aapt over the project's, the stand-ins' and the AARs' resources: R classes and target/resources.ap_.
set -e
target=$1
cd "$(dirname "$0")"
rm -rf "$target/aar" && mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
res=(-S src/main/res -S stubs/res)
packages=com.weltetia.common
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  mkdir -p "$target/aar/$name" && (cd "$target/aar/$name" && jar xf "$aar")
  [ -f "$target/aar/$name/classes.jar" ] && (cd "$target/classes" && jar xf "../aar/$name/classes.jar")
  # support-compat's attributes clash with androidx.core's
  if [ -d "$target/aar/$name/res" ] && [ "$name" != support-compat ]; then
    res+=(-S "$target/aar/$name/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$target/aar/$name/AndroidManifest.xml" | head -1)
  fi
done
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
  "${res[@]}" --extra-packages "$packages" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_"
