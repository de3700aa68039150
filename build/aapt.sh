#!/bin/bash
# Maven's generate-sources step: puts the AARs' classes on the class paths, compiles the resources with
# Debian's aapt into target/android-resources.apk, writes the R classes and Robolectric's test config.
set -euo pipefail
FRAMEWORK_RES="$1"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
T="$BASE/target"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt"

aars() { tr ':' '\n' < "$1" | grep '\.aar$' || true; }
unpack() { # aar, class folder
    local name dir
    name="$(basename "$1" .aar)"
    dir="$T/aar/$name"
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$1" -d "$dir"
        # aapt v1 reads <item type="id"> only.
        [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        touch "$dir/.done"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -q -o "$jar" -x 'META-INF/*' -d "$2" 2>&1 | grep -v 'excluded filename not matched' >&2 || true; }
    done
    echo "$dir"
}

RES_ARGS=(-S "$BASE/src/main/res")
LIB_DIRS=()
for aar in $(aars "$T/aar-main.txt"); do
    dir="$(unpack "$aar" "$T/classes")"
    if [ -d "$dir/res" ]; then RES_ARGS+=(-S "$dir/res"); LIB_DIRS+=("$dir"); fi
done
for aar in $(aars "$T/aar-test.txt"); do
    grep -qF "$aar" "$T/aar-main.txt" || unpack "$aar" "$T/test-classes" > /dev/null
done

ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
rm -rf "$T/generated-sources/aapt" && mkdir -p "$T/generated-sources/aapt"
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" \
    -I "$FRAMEWORK_RES" --output-text-symbols "$T" -J "$T/generated-sources/aapt" -F "$T/android-resources.apk"

# Each library's R holds the symbols of its own R.txt, with the ids of the app's final table.
for dir in "${LIB_DIRS[@]}"; do
    pkg="$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    [ -f "$dir/R.txt" ] || continue
    out="$T/generated-sources/aapt/${pkg//.//}"
    mkdir -p "$out"
    awk -v pkg="$pkg" '
        FNR == NR { key = $2 " " $3; $1 = $2 = $3 = ""; final[key] = substr($0, 4); next }
        { key = $2 " " $3; if (key in final) { cls[$2] = cls[$2] sprintf("        public static %s %s = %s;\n", $1, $3, final[key]) } }
        END {
            printf "package %s;\n\npublic final class R {\n", pkg
            for (c in cls) printf "    public static final class %s {\n%s    }\n", c, cls[c]
            print "}"
        }' "$T/R.txt" "$dir/R.txt" | sed 's/= {\(.*\)};$/= new int[] {\1};/' > "$out/R.java"
done

PKG="$(grep -o 'package="[^"]*"' "$BASE/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/android-resources.apk
android_custom_package=$PKG
EOF
