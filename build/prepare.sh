#!/bin/bash
# Run by Maven in generate-sources (exec-maven-plugin), from the project root:
#  1. the source tree the compilers read: src/main/java less the files listed in build/not-compiled.txt;
#  2. the classes of each AAR (copied to target/aar by maven-dependency-plugin) unpacked into target/classes,
#     those of test-only AARs into target/test-classes;
#  3. R classes and target/resources.ap_ made by Debian's aapt from src/main/res, src/main/assets and each AAR's res/.
set -euo pipefail
T=target
mkdir -p $T/classes $T/test-classes $T/aar-x

# 1. sources
rm -rf $T/app-src
cp -rs "$PWD/src/main/java" $T/app-src
grep -v -e '^#' -e '^[[:space:]]*$' build/not-compiled.txt | sed 's/[[:space:]].*//' | while read -r f; do
  rm -f "$T/app-src/$f"
done

# 2. AAR classes and resources
res_args=()
packages=com.draradex.kotlin.feature.play:com.shuyu.gsyvideoplayer
for aar in $T/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  x=$T/aar-x/$name
  if [ -e "$T/aar/main/$name.aar" ]; then dest=$T/classes; else dest=$T/test-classes; fi
  if [ ! -e "$x/.done" ]; then
    rm -rf "$x"; mkdir -p "$x"
    unzip -q -o "$aar" -d "$x" 'classes.jar' 'libs/*' 'res/*' 'R.txt' 'AndroidManifest.xml' 2>/dev/null || true
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$dest"; fi
    done
    if [ -d "$x/res" ]; then
      # old aapt knows no <id name=".."/> shorthand and no android:lStar (API 31), and refuses a format on a
      # platform attr that a styleable names
      find "$x/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"[[:space:]]*/>#<attr name="\1"/>#g' \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr format="float" name="android_lStar"/>#g' {} +
    fi
    touch "$x/.done"
  fi
  if [ "$dest" = $T/classes ] && [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    res_args+=(-S "$x/res")
  fi
  if [ "$dest" = $T/classes ] && [ -s "$x/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done

# 3. resources
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$packages"
