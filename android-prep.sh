#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, unpacks the
# apklibs' sources and res, and has aapt make R and target/resources.ap_ from the app's resources.
set -euo pipefail
cd "$(dirname "$0")"
T="$(realpath -m "${1:-target}")"
mkdir -p "$T"/classes "$T"/test-classes "$T"/apklib "$T"/generated-sources/r
for aar in $T/deps/*.aar; do
  out=$T/classes
  case "${aar##*/}" in androidx.test.*) out=$T/test-classes ;; esac
  unzip -p "$aar" classes.jar > $T/deps/classes.tmp.jar
  (cd $out && jar xf "$T/deps/classes.tmp.jar")
done
rm -f $T/deps/classes.tmp.jar
for lib in pulltorefresh viewpagerindicator; do
  [ -d $T/apklib/$lib ] || unzip -q -o $T/deps/com.*$lib*.apklib -d $T/apklib/$lib
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  -S $T/apklib/pulltorefresh/res -S $T/apklib/viewpagerindicator/res "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages com.handmark.pulltorefresh.library:com.viewpagerindicator
