#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the androidx AARs that Maven copied into target/aar,
# links the app's and their resources with Debian's aapt into target/resources.ap_ (R classes in
# target/generated-sources/r) and writes the resource config that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar-unpacked" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar-unpacked"
res=(); packages=()
for set in main test; do
  classes=$t/classes; [ $set = test ] && classes=$t/test-classes
  for aar in "$t"/aar/$set/*.aar; do
    dir=$t/aar-unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x META-INF/MANIFEST.MF -d "$classes"
    if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
      # aapt 1 knows neither aapt2's <id name="x"/> nor core's android:lStar attribute.
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar" *\/>/d' {} +
      res+=(-S "$dir/res")
      packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/resources.ap_"
# The app's own R.java, with the ids that res/values/public.xml pins, lives in src/main/java.
rm "$t/generated-sources/r/com/example/tomatoclock/R.java"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.example.tomatoclock\n' \
  "$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$t/test-classes/com/android/tools/test_config.properties"
