#!/bin/bash
# Unpacks the AARs and the PullToRefresh apklib that Maven copied into target/, puts their classes into
# target/classes (test AARs into target/test-aar-classes), runs aapt over the app's and the libraries'
# resources to make R and target/resources.ap_, and writes Robolectric's test_config.properties.
set -e
base=$(cd "$1" && pwd)
t=$base/target
mkdir -p "$t/classes" "$t/test-aar-classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools" "$t/unpacked"

jar() { unzip -q -o "$1" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]; } # 11: no META-INF to leave out
unpack() { # aar, classes folder
  local d=$t/unpacked/$(basename "$1" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"
  if [ -f "$d/classes.jar" ]; then jar "$d/classes.jar" "$2"; fi
  for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then jar "$j" "$2"; fi; done
  true
}

res=(); pkgs=()
for f in "$t"/aar-files/*.aar; do
  unpack "$f" "$t/classes"
  d=$t/unpacked/$(basename "$f" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for f in "$t"/test-aar-files/*.aar; do unpack "$f" "$t/test-aar-classes"; done

# PullToRefresh comes as an apklib: its sources become a source root, its res go to aapt.
p=$t/unpacked/pulltorefresh
rm -rf "$p" "$t/generated-sources/pulltorefresh"; mkdir -p "$p"
unzip -q -o "$t"/apklib-files/library-*.apklib -d "$p"
cp -r "$p/src" "$t/generated-sources/pulltorefresh"
res+=(-S "$p/res"); pkgs+=(com.handmark.pulltorefresh.library)

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=$base/src/main/assets; [ -d "$assets" ] || { assets=$t/assets; mkdir -p "$assets"; }
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res[@]}" \
  --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_" -A "$assets"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$assets
android_custom_package=com.org.bestcandy.candypatient
PROPS
