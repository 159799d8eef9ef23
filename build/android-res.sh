#!/usr/bin/env bash
# Android resource step of the Maven build (no Gradle, no Android SDK), run in generate-sources after
# maven-dependency-plugin has copied the AARs to target/aars/{main,provided,test}:
#  1. unzips every AAR into target/android/aar-<scope>/<group>.<artifact>/
#  2. rewrites the aapt2-only forms in AAR res/values that Debian's aapt (v1) rejects
#  3. runs aapt once over the app res and the main AARs' res, linked against Debian's framework-res.apk:
#       -> target/generated-sources/aapt/**/R.java (the app package and, with --extra-packages, every other
#          R package the code or the AARs name)
#       -> target/android/resources.ap_ (the resource APK Robolectric loads)
#  4. extracts each AAR's classes.jar (and libs/*.jar) into target/classes (main and provided AARs; the
#     provided ones are android.support classes that arouter and glide call, without their res) or
#     target/test-classes (test AARs)
# Usage: android-res.sh <basedir> <build-dir>     Env: ANDROID_RES_VERBOSE=1 prints the aapt command
set -euo pipefail
BASEDIR=${1:?basedir}
BUILD=${2:?build dir}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
OUT=$BUILD/android
GEN=$BUILD/generated-sources/aapt
# R packages the app's own code names besides its manifest package, and the data binding runtime's
# (its stand-in in stubs/ keys each root view's binding with its id dataBinding)
APP_PACKAGES=com.elvodex.middlemodule:com.elvodex.frameworkmodule:com.sensetime.sample.common:com.megvii.lv5.sdk:com.meltera.doraemonlibrary:androidx.databinding.library

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$OUT" "$GEN"
mkdir -p "$OUT" "$GEN" "$BUILD/classes" "$BUILD/test-classes"

for scope in main provided test; do
  mkdir -p "$OUT/aar-$scope"
  for a in "$BUILD"/aars/$scope/*.aar; do
    [ -f "$a" ] || continue
    # exit code 11 = some of the names are not in this AAR: fine
    unzip -qo "$a" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' \
      -d "$OUT/aar-$scope/$(basename "$a" .aar)" 2>/dev/null || [ $? -eq 11 ]
  done
done

find "$OUT"/aar-main -path '*/res/values*/*.xml' -type f -print0 |
  xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'

res_args=(-S "$BASEDIR/src/main/res")   # the app first: on a duplicate, the first -S wins
extra=()
for d in "$OUT"/aar-main/*/; do
  d=${d%/}
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  extra+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
done
asset_args=(); [ -d "$BASEDIR/src/main/assets" ] && asset_args=(-A "$BASEDIR/src/main/assets")
extra_joined=$APP_PACKAGES:$(IFS=:; echo "${extra[*]}")
cmd=("$AAPT" package -f -m
     -M "$BASEDIR/src/main/AndroidManifest.xml"
     "${res_args[@]}" "${asset_args[@]}"
     -I "$FRAMEWORK_RES"
     --auto-add-overlay
     --extra-packages "$extra_joined"
     -J "$GEN"
     -F "$OUT/resources.ap_")
[ "${ANDROID_RES_VERBOSE:-}" = 1 ] && printf '%q ' "${cmd[@]}" && echo
if ! log=$("${cmd[@]}" 2>&1); then
  echo "$log" >&2
  exit 1
fi

for scope in main provided test; do
  dest=$BUILD/classes; [ $scope = test ] && dest=$BUILD/test-classes
  for d in "$OUT"/aar-$scope/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
    done
  done
done
exit 0
