#!/usr/bin/env bash
# Unpacks the AAR dependencies and runs Debian's aapt (v1) over the app's and the libraries'
# resources: R classes go to target/generated-sources/r, the resource APK to target/resources.ap_,
# and Robolectric's test_config.properties points at both.
set -euo pipefail
base="$1"; pkg="$2"; target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aapt" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar-unpacked"

unpack() { # aar dir, classes dir
    local aar="$1" classes="$2" name dir
    name=$(basename "$aar" .aar); dir="$target/aar-unpacked/$name"
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -qo "$aar" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$dir" 2>/dev/null || true
        # aapt v1 does not read the short <id name="x"/> form.
        if [ -d "$dir/res/values" ]; then
            sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' "$dir"/res/values/*.xml
        fi
        touch "$dir/.done"
    fi
    [ -f "$dir/classes.jar" ] && (cd "$classes" && unzip -qo "$dir/classes.jar")
    return 0
}

res_args=(); packages=()
for aar in "$target"/aar/*.aar; do
    unpack "$aar" "$target/classes"
    dir="$target/aar-unpacked/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "$target"/aar-test/*.aar; do
    [ -e "$aar" ] && unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
# The API 29 framework-res that aapt links against has no names for the camera and microphone
# foreground service types (API 30), so aapt reads a copy that keeps mediaProjection alone.
sed 's/foregroundServiceType="[^"]*"/foregroundServiceType="mediaProjection"/' \
    "$base/src/main/AndroidManifest.xml" > "$target/aapt/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$target/aapt/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$pkg
PROPS
