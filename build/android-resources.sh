#!/usr/bin/env bash
# Run by Maven (generate-sources). Puts the unpacked AARs' classes on the class path, builds the
# resource table and the libraries' R classes with aapt v1 against Debian's framework-res, and
# writes Robolectric's resource config for the tests.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
GEN=$T/generated-sources/aapt
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p $T/classes $T/test-classes/com/android/tools "$GEN"

# Each AAR Maven copied, unpacked once into a folder of its own.
for pair in "aar-files:aars" "test-aar-files:test-aars"; do
  for f in $T/${pair%%:*}/*.aar; do
    d=$T/${pair##*:}/$(basename "$f" .aar)
    [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$f" -d "$d"; }
  done
done

# Classes of every AAR: the app's into target/classes, the tests' (androidx.test:monitor) into
# target/test-classes.
for pair in "aars:classes" "test-aars:test-classes"; do
  src=${pair%%:*} dst=${pair##*:}
  for aar in $T/$src/*/; do
    [ -d "$aar" ] || continue
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $T/$dst
    done
  done
done

# Three rewrites that let aapt v1 read newer AAR resources (the unpacked copies only).
res_args=() packages=()
for aar in $T/aars/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "$aar"res ] || continue
  find "$aar"res -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' {} +
  find "$aar"res -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  res_args+=(-S "$aar"res)
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --auto-add-overlay -I $FRAMEWORK -F $T/resources.ap_ -J "$GEN" --extra-packages "$extra"

# The project holds these three R classes with fixed ids (pinned in res/values/public.xml).
rm -f "$GEN"/com/torritix/mogocompanion/R.java "$GEN"/androidx/recyclerview/R.java \
  "$GEN"/androidx/lifecycle/runtime/R.java

root=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$T/resources.ap_
android_custom_package=com.torritix.mogocompanion
EOF
