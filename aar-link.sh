#!/usr/bin/env bash
# Build step run by pom.xml: unpacks the AARs that Maven copied to target/aars, puts their classes
# into target/classes, links their resources with the manifest and assets through aapt into R
# classes and target/resources.ap_, and tells Robolectric where those are.
set -e
t=$PWD/target
rm -rf "$t/aar" && mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=() pkgs=()
for f in "$t"/aars/*.aar; do
    d=$t/aar/$(basename "$f" .aar)
    mkdir -p "$d" && (cd "$d" && jar xf "$f")
    [ ! -f "$d/classes.jar" ] || (cd "$t/classes" && jar xf "$d/classes.jar")
    if [ -d "$d/res" ]; then
        # aapt 1 knows no <id name="x"/> tag.
        sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$d"/res/values*/*.xml 2>/dev/null || true
        res+=(-S "$d/res")
    fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" "${res[@]}"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.galladex.hznet
PROPS
