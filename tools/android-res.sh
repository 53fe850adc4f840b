#!/usr/bin/env bash
# Android resource + AAR step for the Maven build (called by exec-maven-plugin in generate-sources).
#  - installs Debian's aapt and android-framework-res if missing
#  - unpacks every AAR Maven resolved (lists written by dependency:build-classpath)
#  - puts each AAR's classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test-only)
#  - compiles app res + all library res with aapt v1 into one resource APK and R.java for the app
#    package and every library package (same merged ids)
#  - writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail
BASEDIR=${1:?basedir}
APP_PACKAGE=${2:?app package}
cd "$BASEDIR"
T=target
A=$T/android
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk

# 1. tools from Debian (arch independent: Debian builds aapt for amd64 and arm64)
if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ] || ! command -v unzip >/dev/null 2>&1; then
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  echo "[android-res] installing aapt android-framework-res unzip via apt-get"
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi

rm -rf "$A/aar" "$T/generated-sources/android-r"
mkdir -p "$A/aar" "$T/generated-sources/android-r" "$T/classes" "$T/test-classes/com/android/tools"

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
split "$A/aars-main.txt" > "$A/main.list" || true
split "$A/aars-test.txt" > "$A/test.list" || true

# AARs are built for aapt2; rewrite the aapt2-only spellings aapt v1 rejects (same meaning):
#  <id name="x"/>                         -> <item type="id" name="x"/>
#  <attr name="android:alpha" format="float"/> (re-declaring a framework attr's format) -> <attr name="android:alpha"/>
#  layouts: forward reference "@id/x" -> "@+id/x"
normalize_res() {
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
  # aapt v1 cannot resolve forward references to ids in layouts (aapt2 can): "@id/x" -> "@+id/x"
  find "$1" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#="@id/#="@+id/#g'
}
RES_ARGS=()
PKGS=()
n=0
unpack() { # $1=aar $2=dest-classes-dir $3=use-res(yes/no)
  local aar=$1 classes=$2 useres=$3
  local name; name=$(basename "$aar" .aar)
  local d="$A/aar/$(printf %03d $n)-$name"; n=$((n+1))
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$classes"
  if [ -d "$d/libs" ]; then for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$classes"; done; fi
  rm -f "$classes/META-INF/MANIFEST.MF"
  if [ "$useres" = yes ]; then
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      normalize_res "$d/res"
      RES_ARGS+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ] || { [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; }; then
      local pkg; pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && PKGS+=("$pkg")
    fi
  fi
}
while read -r aar; do unpack "$aar" "$T/classes" yes; done < "$A/main.list"
# test-only AARs (e.g. androidx.test:monitor brought by Robolectric): classes only, into test-classes
while read -r aar; do grep -qxF "$aar" "$A/main.list" || unpack "$aar" "$T/test-classes" no; done < "$A/test.list"

# the login gate's code imports $APP_PACKAGE.dssgate.R
EXTRA=$(printf '%s\n' "${PKGS[@]}" "$APP_PACKAGE.dssgate" | sort -u | paste -sd: -)
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
mkdir -p "$A/assets"   # Robolectric wants an assets dir even if empty

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES_ARGS[@]}" \
  "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/android-r" \
  --extra-packages "$EXTRA" \
  -F "$A/resources.ap_"

ABS=$(pwd)
ASSET_DIR="$ABS/$A/assets"; [ -d src/main/assets ] && ASSET_DIR="$ABS/src/main/assets"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$ABS/$A/resources.ap_
android_merged_manifest=$ABS/src/main/AndroidManifest.xml
android_merged_assets=$ASSET_DIR
android_custom_package=$APP_PACKAGE
PROPS
echo "[android-res] $(wc -l < "$A/main.list") main AARs, ${#PKGS[@]} library R packages, resources: $A/resources.ap_"
