#!/usr/bin/env bash
# AAR classes -> target/(test-)classes; Debian aapt -> R.java for the app, extra and AAR packages (same ids) and
# target/android/resources.apk; Robolectric's test_config.properties.
# Usage: android-res.sh BASEDIR TARGETDIR JAVA_HOME EXTRA_PACKAGES
set -euo pipefail
base=$1 target=$2 extra=${4:-}
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] ||
  { echo "needs: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
unpack() {  # AAR $1 -> $target/aar/<name>/, its classes -> $2; prints the unpacked dir
  local dir=$target/aar/$(basename "$1" .aar) j
  [ -f "$dir/.done" ] || { mkdir -p "$dir" && unzip -qo "$1" -d "$dir" &&
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done; touch "$dir/.done"; }
  echo "$dir"
}
res=() pkgs=()
IFS=: read -r -a list < <(cat "$target/aar/main.classpath"; echo)
for aar in "${list[@]}"; do
  [ -n "$aar" ] || continue
  dir=$(unpack "$aar" "$target/classes")
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && pkgs+=("$(pkg_of "$dir/AndroidManifest.xml")")
done
IFS=: read -r -a list < <(cat "$target/aar/test.classpath"; echo)
for aar in "${list[@]}"; do [ -n "$aar" ] && unpack "$aar" "$target/test-classes" >/dev/null; done
mkdir -p "$target/android" "$target/generated-sources/r"
# the app's res first: with aapt v1 the first -S wins and the rest are overlays
aapt package -f --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" -I "$framework" -m -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "$extra:${pkgs[*]}")" -F "$target/android/resources.apk"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/android/resources.apk
android_custom_package=$(pkg_of "$base/src/main/AndroidManifest.xml")
EOT
# what the app reads of its build: a release build
mkdir -p "$target/generated-sources/r/cs/rcherz/application"
cat > "$target/generated-sources/r/cs/rcherz/application/BuildConfig.java" <<EOT
package cs.rcherz.application;

public final class BuildConfig
{
    public static final boolean DEBUG = false;
}
EOT
