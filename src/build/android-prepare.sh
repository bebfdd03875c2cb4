#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (see pom.xml). Does what the
# Android Gradle plugin would do for a library-using app, with plain tools:
#   1. unpacks every AAR that maven-dependency-plugin copied,
#   2. puts each AAR's classes.jar (and libs/*.jar) on the class path by
#      extracting it into target/classes (main AARs) or target/test-classes
#      (test-only AARs such as androidx.test:monitor),
#   3. runs Debian's aapt (v1) over src/main/res plus every AAR's res/, writing
#      R.java for the app and for every library package, and the compiled
#      resources (.ap_) that Robolectric loads in binary-resources mode.
set -euo pipefail

: "${BUILD_DIR:?}" "${BASEDIR:?}" "${APP_PACKAGE:?}"
AAPT="${AAPT:-aapt}"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
MANIFEST="${MANIFEST:-$BASEDIR/src/main/AndroidManifest.xml}"
RES_DIR="${RES_DIR:-$BASEDIR/src/main/res}"
ASSETS_DIR="${ASSETS_DIR:-$BASEDIR/src/main/assets}"

AND="$BUILD_DIR/android"
MAIN_AARS="$AND/aar-main"      # filled by dependency:copy-dependencies (compile scope)
TEST_AARS="$AND/aar-test"      # filled by dependency:copy-dependencies (test scope, a superset)
EXPLODED="$AND/exploded"
GEN="$BUILD_DIR/generated-sources/aapt"
CLASSES="$BUILD_DIR/classes"
TEST_CLASSES="$BUILD_DIR/test-classes"

command -v "$AAPT" >/dev/null 2>&1 || {
  echo "android-prepare: '$AAPT' not found; run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || {
  echo "android-prepare: $FRAMEWORK_RES missing; run: apt-get install -y android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null 2>&1 || { echo "android-prepare: unzip not found (apt-get install -y unzip)" >&2; exit 1; }

rm -rf "$EXPLODED" "$GEN"
mkdir -p "$EXPLODED" "$GEN" "$CLASSES" "$TEST_CLASSES"

explode() { # $1 = aar file, $2 = class output dir
  local aar="$1" out="$2" name dir
  name="$(basename "$aar" .aar)"
  dir="$EXPLODED/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  local jar
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # keep META-INF/services etc., drop only the library's own MANIFEST.MF
    if unzip -Z1 "$jar" | grep -qx 'META-INF/MANIFEST.MF'; then
      unzip -qq -o "$jar" -d "$out" -x 'META-INF/MANIFEST.MF'
    else
      unzip -qq -o "$jar" -d "$out"
    fi
  done
}

shopt -s nullglob
res_args=()
lib_asset_args=()
pkgs=()
for aar in "$MAIN_AARS"/*.aar; do
  explode "$aar" "$CLASSES"
  dir="$EXPLODED/$(basename "$aar" .aar)"
  has_res=""
  # Library resources go after the app's own -S: aapt gives the leftmost -S precedence.
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    has_res=1
  fi
  if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then
    lib_asset_args+=(-A "$dir/assets")
  fi
  # Each library with resources needs its own R class (its code reads e.g.
  # android.support.v7.appcompat.R$styleable at run time): --extra-packages.
  if [ -n "$has_res" ] || [ -s "$dir/R.txt" ]; then
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)"
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && pkgs+=("$pkg")
  fi
done
for aar in "$TEST_AARS"/*.aar; do
  [ -f "$MAIN_AARS/$(basename "$aar")" ] && continue   # already on the main class path
  explode "$aar" "$TEST_CLASSES"
done

extra=""
if [ "${#pkgs[@]}" -gt 0 ]; then
  extra="$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)"
fi

asset_args=()
[ -d "$ASSETS_DIR" ] && asset_args=(-A "$ASSETS_DIR")
asset_args+=("${lib_asset_args[@]}")

set -x
"$AAPT" package -f -m \
  --auto-add-overlay \
  --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  -S "$RES_DIR" "${res_args[@]}" \
  "${asset_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$GEN" \
  -F "$AND/resources.ap_"
