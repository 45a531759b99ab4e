#!/usr/bin/env bash
# Android resource pipeline for the Maven build (run by maven-antrun-plugin in generate-sources).
# 1. Unpacks each AAR that maven-dependency-plugin copied: classes.jar onto the class path
#    (target/classes, or target/test-classes for test-only AARs), res/ kept for aapt.
# 2. Runs Debian's aapt over the app's res/ plus every AAR's res/: R.java for the app package
#    and for every other package whose R the code uses, and the resource package that
#    Robolectric loads.
# 3. Writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
app_package=com.yahoo.mobile.android.heartbeat
framework=/usr/share/android-framework-res/framework-res.apk
aars=$target/aars
aars_test=$target/aars-test
unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes"

unpack() { # aar, class destination
  local aar=$1 dest=$2 name
  name=$(basename "$aar" .aar)
  if [ ! -f "$unpacked/$name/.done" ]; then
    rm -rf "${unpacked:?}/$name"
    mkdir -p "$unpacked/$name"
    unzip -q -o "$aar" -d "$unpacked/$name"
    touch "$unpacked/$name/.done"
  fi
  if [ -f "$unpacked/$name/classes.jar" ] && [ ! -f "$dest/.aar-$name" ]; then
    # exit code 11: the jar holds nothing but META-INF (support-v4 is only a POM of parts)
    unzip -q -o "$unpacked/$name/classes.jar" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]
    touch "$dest/.aar-$name"
  fi
}

res_args=()
extra=()
for aar in "$aars"/*.aar; do
  unpack "$aar" "$target/classes"
  name=$(basename "$aar" .aar)
  if [ -d "$unpacked/$name/res" ] && [ -n "$(ls -A "$unpacked/$name/res")" ]; then
    res_args+=(-S "$unpacked/$name/res")
  fi
  if [ -s "$unpacked/$name/R.txt" ]; then
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$unpacked/$name/AndroidManifest.xml" | head -n1)")
  fi
done
for aar in "$aars_test"/*.aar; do
  [ -e "$aar" ] || continue
  [ -e "$aars/$(basename "$aar")" ] && continue
  unpack "$aar" "$target/test-classes"
done

# Packages of the project whose R class the code imports or uses unqualified.
extra+=(
  com.yahoo.mobile.client.android.libs.account
  com.yahoo.mobile.android.broadway
  com.yahoo.mobile.client.android.fuji
  com.yahoo.mobile.client.android.libs.resources
  com.yahoo.mobile.client.android.libs.feedback
  com.yahoo.android.sharing
  com.yahoo.mobile.client.share.sidebar
  com.yahoo.mobile.client.share.ymobileminibrowser
  com.yahoo.platform.mobile.crt.service.push
)

gen=$target/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" \
  -J "$gen" -F "$target/resources.ap_"

config=$target/generated-test-resources/robolectric/com/android/tools
mkdir -p "$config" "$base/src/main/assets"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$app_package
PROPS

# The stand-in server (stubs/server): every host in stubs/hosts resolves to stub.ip through the
# hosts file that the JVM is pointed at (jdk.net.hosts.file), and its certificate names them all.
stub_ip=${STUB_IP:-127.0.0.1}
hosts=$(grep -v '^#' "$base/stubs/hosts" | awk 'NF {print $1}')
{ echo "127.0.0.1 localhost"; for h in $hosts; do [ "$h" = localhost ] || echo "$stub_ip $h"; done; } > "$target/stub-hosts"
keystore=$target/stub-keystore.p12
san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)ip:$stub_ip
if [ ! -f "$keystore" ] || [ "$(cat "$keystore.san" 2>/dev/null)" != "$san" ]; then
  rm -f "$keystore"
  keytool -genkeypair -keystore "$keystore" -storetype PKCS12 -storepass changeit -keypass changeit \
    -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in server" \
    -ext "SAN=$san" -noprompt >/dev/null 2>&1
  echo "$san" > "$keystore.san"
fi
