#!/usr/bin/env bash
# Build step (run by the pom at generate-sources): unpacks the AndroidX/Material/Play AARs that
# maven-dependency-plugin copied to target/aars, puts their classes into target/classes, generates R
# for the app and every library with Debian's aapt, links target/resources.ap_ for Robolectric, builds
# the native-lib stand-in and the stand-in servers' keystore and hosts file.
set -euo pipefail
cd "$(dirname "$0")/.."
T="${1:-target}"
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r" "$T/native" "$T/stubs"
res=() pkgs=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # Debian's aapt (API 29) rejects <id name="x"/> in values and forward "@id/x" references in layouts.
    # and attributes of API levels above its framework (values-v30 and up).
    find "$d/res" -maxdepth 1 -type d -regex '.*-v3[0-9]' -exec rm -rf {} +
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
jh=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" stubs/native/native-lib.c -o "$T/native/libnative-lib.so"

# The stand-in servers (stubs/server) answer for the app's hosts on this machine: a hosts file that points
# each host at 127.0.0.1 (-Djdk.net.hosts.file) and a certificate for all of them (-Djavax.net.ssl.trustStore).
hosts="routesapi.transitapp.example directions.transitapp.example tickets.transitapp.example pis.transitapp.example
  live.transitapp.example tmj.transitapp.example messages.transitapp.example wallet.transitapp.example
  data-gamify.transitapp.example prod-user-rating.transitapp.example ptx-api.transit.example osrm.transit.example
  osrm-drive.transit.example otp.transit.example pis.transit.example directions.example tickets.example
  wallet.transit-app.example"
: > "$T/stubs/hosts"
san=""
for h in $hosts; do echo "127.0.0.1 $h" >> "$T/stubs/hosts"; san="${san:+$san,}dns:$h"; done
if [ ! -f "$T/stubs/stubs.jks" ]; then
  keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stubs" -ext "san=$san" \
    -keystore "$T/stubs/stubs.jks" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
fi
