#!/bin/bash
# Called by Maven (generate-sources) with $1 = java.home. Unpacks AARs, runs aapt, compiles R, writes Robolectric's test_config.
set -euo pipefail
T=$PWD/target; X=$T/aar/x; rm -rf "$X" "$T/gen"; mkdir -p "$X" "$T/gen" "$T/classes" "$T/test-classes/com/android/tools"
res=(); pkgs=()
for f in "$T"/aar/*.aar; do
  d=$X/$(basename "$f" .aar); unzip -qo "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/classes"; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# aapt (v1) does not know the <id name=".."/> tag that newer AARs use
grep -rl --include='*.xml' '<id name=' "$X" | xargs -r sed -i 's/<id name=/<item type="id" name=/'
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/gen" -F "$T/app.ap_"
"$1/bin/javac" -nowarn -d "$T/classes" $(find "$T/gen" -name R.java)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.dallalix.myapp\n' \
  "$T/app.ap_" "$PWD/src/main/AndroidManifest.xml" > "$T/test-classes/com/android/tools/test_config.properties"
