#!/usr/bin/env bash
# Build step (run by the pom at generate-sources): copies the sources to target/build-src, leaving out the
# files named in pending-sources.txt and adding the stand-ins of stubs/*/src; unpacks each AAR that the pom copied to target/aar-files,
# puts its classes on the class path (target/classes) and links src/main/res with every unpacked AAR's res/
# through Debian's aapt, writes R for the app, for com.dalnobex.aeedc022019 and for each AAR's package,
# the resource package target/app.ap_ and the test_config.properties through which Robolectric finds it.
set -euo pipefail
cd "$(dirname "$0")"
target=target
rm -rf "$target/build-src"
mkdir -p "$target/build-src"
(cd src/main/java && find . -type f | sed 's|^\./||') \
  | grep -vxFf <(sed -n 's|^src/main/java/||p' pending-sources.txt) \
  | tar -C src/main/java -cf - -T - | tar -C "$target/build-src" -xf -
for stub in stubs/*/src; do
  [ -d "$stub" ] && cp -r "$stub/." "$target/build-src/"
done
framework=/usr/share/android-framework-res/framework-res.apk
res_args=(-S src/main/res)
for aar in "$target"/aar-files/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" "$target/classes"
    (cd "$dir" && jar xf "$OLDPWD/$aar")
    if [ -f "$dir/classes.jar" ]; then (cd "$target/classes" && jar xf "$OLDPWD/$dir/classes.jar"); fi
    # aapt (not aapt2) reads neither <id name=".."/>, a format on a framework attribute nor an id used before it is made
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
        -e 's/<id name=/<item type="id" name=/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
    fi
  fi
done
packages=com.dalnobex.aeedc022019:com.facebook
for dir in "$target"/aar/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${asset_args[@]}" -I "$framework" \
  -J "$target/generated-sources/r" --extra-packages "$packages" -F "$target/app.ap_"
here=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_resource_apk=$here/$target/app.ap_
android_custom_package=com.dalnobex.event
EOF
