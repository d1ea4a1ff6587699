#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, makes R and the resource apk with Debian's aapt,
# and writes the Robolectric test config. Called by the pom in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
rm -rf $T/aar-x $T/aar-classes $T/aar-test-classes $T/generated-sources/r
mkdir -p $T/aar-x $T/aar-classes $T/aar-test-classes $T/generated-sources/r $T/test-classes/com/android/tools
unpack() { # $1 = folder of .aar files, $2 = merged classes folder
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    d=$T/aar-x/$(basename "$a" .aar)
    unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
  done
}
unpack $T/aar $T/aar-classes
unpack $T/aar-test $T/aar-test-classes
res=(-S src/main/res)
for d in $T/aar-x/*/res; do if [ -n "$(ls -A "$d")" ]; then res+=(-S "$d"); fi; done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
pkgs=com.calverex.common:com.calverex.loginmodule:com.calverex.goodsmodule:com.calverex.paymodule:com.calverex.ordermodule:com.calverex.personmodule
pkgs=$pkgs:android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.v7.cardview:android.support.compat:android.support.coordinatorlayout:android.support.transition
pkgs=$pkgs:com.bumptech.glide:cn.jzvd:com.ogaclejapan.smarttablayout:de.hdodenhof.circleimageview
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" "${assets[@]}" \
  -J $T/generated-sources/r --extra-packages $pkgs -F $T/resources.ap_
here=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_custom_package=com.calverex.customer
P
