#!/bin/bash
# Called by Maven (generate-sources) after maven-dependency-plugin copied every AAR (transitive too) to target/aar/.
# 1) AAR classes.jar (+ libs/*.jar) -> target/classes  2) aapt: R.java for app + every AAR package with an R.txt
# 3) resources apk for Robolectric + com/android/tools/test_config.properties
set -euo pipefail
cd "$1"; T=$PWD/target; APP=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
res=(-S src/main/res); pkgs=()
for a in "$T"/aar/*.aar; do
  d=${a%.aar}/; rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  [ -d "$d"res ] || continue
  res+=(-S "$d"res)
  # aapt1 knows no <id name=".."/>; framework-res (API 29) has no android:lStar (API 31): use an app attr whose
  # R field has the same name (ColorStateListItem_android_lStar), so core's compiled code still finds it.
  sed -i -e 's#<id name="\([^"]*\)"[^/]*/>#<item type="id" name="\1"/>#g' \
         -e 's#<attr name="android:lStar"[^/]*/>#<attr name="android_lStar" format="float"/>#g' "$d"res/values*/*.xml 2>/dev/null || true
  [ -s "$d"R.txt ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
done
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "com.taltevo.android.vendor.module.aclink:${pkgs[*]}")"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=$APP
EOF
