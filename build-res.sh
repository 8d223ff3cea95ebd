#!/bin/bash
# Called by Maven in generate-sources: AAR classes -> target/(test-)classes, aapt -> R.java + resources.ap_,
# plus Robolectric's com/android/tools/test_config.properties.
set -euo pipefail; shopt -s nullglob
cd "$(dirname "$0")"
T=target M=src/main/AndroidManifest.xml FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FW ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip
fi
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
RES=() PKGS=() ASSETS=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes; mkdir -p $out
  for aar in $T/aars/$scope/*.aar; do
    d=${aar%.aar}; rm -rf $d; unzip -qo $aar -d $d
    for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d $out; done
    if [ $scope = main ] && [ -d $d/res ]; then
      # aapt v1 does not know the <id name=".."/> shorthand written by newer AGP
      for f in $d/res/values*/*.xml; do sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' $f; done
      RES+=(-S $d/res) PKGS+=($(pkg $d/AndroidManifest.xml))
    fi
  done
done
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M $M -S src/main/res "${RES[@]}" "${ASSETS[@]}" -I $FW \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/$M
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$(pkg $M)
P
