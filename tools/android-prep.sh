#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs, makes R and the resource table with aapt, writes
# Robolectric's test_config.properties, and compiles native-lib for this machine.
set -euo pipefail
cd "$1"
t=target
rm -rf $t/aar $t/aar-classes $t/test-aar-classes
mkdir -p $t/aar $t/aar-classes $t/test-aar-classes $t/generated-sources/r $t/native $t/test-classes/com/android/tools
res=() pkgs=()
for f in $t/aars/*.aar; do
  n=$(basename "$f" .aar); d=$t/aar/$n
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/aar-classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/aar-classes; done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
for f in $t/test-aars/*.aar; do
  [ -f "$f" ] || continue
  unzip -qo "$f" classes.jar -d $t/aar/test && unzip -qo $t/aar/test/classes.jar -d $t/test-aar-classes
done
rm -rf $t/aar-classes/META-INF $t/test-aar-classes/META-INF
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.taotao.kuoyue
P
jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -I"$jh/include" -I"$jh/include/linux" -o $t/native/libnative-lib.so src/main/cpp/native-lib.c
