#!/usr/bin/env bash
# Build step of pom.xml: puts the classes of the AARs that Maven copied to TARGET/aar on the class
# path, and compiles src/main/res with the AARs' resources by Debian's aapt into the resource apk
# that Robolectric loads. Usage: android-resources.sh TARGET
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
unpacked=$target/aar/unpacked
rm -rf "$unpacked" "$target/generated-sources/r"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_dirs=()
packages=()
for aar in "$target"/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    unzip -qo "$aar" -d "$dir"
    # Test-scope AARs (androidx.test) go to the test class path only.
    classes=$target/test-classes
    [ -f "$target/aar/main/$name.aar" ] && classes=$target/classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
    [ "$classes" = "$target/classes" ] || continue
    if [ -d "$dir/res" ]; then
        # aapt 1 does not know aapt2's <id name="x"/>.
        find "$dir/res" -path '*/values*' -name '*.xml' \
            -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res_dirs+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
    "${res_dirs[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/testpay-resources.apk"
# The app's own R.java is hand-written; res/values/public.xml gives its resources the same ids.
rm "$target/generated-sources/r/com/melvevex/testpay/R.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/testpay-resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.melvevex.testpay
PROPS
