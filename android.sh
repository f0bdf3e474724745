#!/usr/bin/env bash
# Run by Maven (generate-sources), after the .aar libraries are copied to target/aars:
# unpacks each one (its classes go to target/classes, so javac and the tests see them), compiles the
# app's resources with the libraries' ones (aapt: an R.java per package and target/resources.ap_) and
# tells Robolectric where the resources and the manifest are.
set -euo pipefail
cd "$(dirname "$0")"
B=$PWD/target
AAPT_JAR=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $AAPT_JAR ] || { echo "needs: apt-get install aapt android-framework-res" >&2; exit 1; }

res=() pkgs=()
for aar in "$B"/aars/*.aar; do
    d=${aar%.aar}
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$B/classes"
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    if [ -d "$d/res/values" ]; then
        # this aapt knows <item type="id"/> but not <id/>
        sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$d"/res/values*/*.xml
    fi
    [ -d "$d/res" ] && res+=(-S "$d/res")
done

rm -rf "$B/generated-sources/r" && mkdir -p "$B/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I $AAPT_JAR \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$B/generated-sources/r" -F "$B/resources.ap_"

mkdir -p "$B/test-classes/com/android/tools"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=welvedor.example.spaceroom
EOF
