#!/usr/bin/env bash
# Starts every stand-in of an outside host in the background and waits until each port answers.
# Safe to run again: a stand-in whose port already answers is left running.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/stubs

# self-signed certificate of the https stand-ins; the portal and the tests trust it through
# javax.net.ssl.trustStore (pom.xml)
KEYSTORE=target/stubs/standins.p12
[ -f "$KEYSTORE" ] || keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=127.0.0.1" -ext "SAN=ip:127.0.0.1,dns:localhost" -storetype PKCS12 \
    -keystore "$KEYSTORE" -storepass changeit -keypass changeit >/dev/null

port_open() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
wait_port() {
  for _ in $(seq 1 60); do
    port_open "$1" && return 0
    sleep 1
  done
  echo "stand-in on port $1 did not start" >&2
  return 1
}

# Mail server: GreenMail's standalone server from Maven Central (SMTP 2525, POP3 2110, any user).
GREENMAIL_VERSION=2.1.13
GREENMAIL_JAR="target/stubs/greenmail-standalone-$GREENMAIL_VERSION.jar"
if ! port_open 2525; then
  [ -f "$GREENMAIL_JAR" ] || mvn -B -q dependency:copy \
      -Dartifact="com.icegreen:greenmail-standalone:$GREENMAIL_VERSION" -DoutputDirectory=target/stubs
  setsid nohup java -Dgreenmail.smtp.hostname=127.0.0.1 -Dgreenmail.smtp.port=2525 \
      -Dgreenmail.pop3.hostname=127.0.0.1 -Dgreenmail.pop3.port=2110 -Dgreenmail.auth.disabled \
      -jar "$GREENMAIL_JAR" >target/stubs/greenmail.log 2>&1 &
fi
wait_port 2525

# The self-signed key of the https stand-ins; the portal and the tests trust it (pom.xml).
KEYSTORE=target/stubs/standins.p12
[ -f "$KEYSTORE" ] || keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=127.0.0.1" -ext "SAN=ip:127.0.0.1,dns:localhost" -storetype PKCS12 \
    -keystore "$KEYSTORE" -storepass changeit -keypass changeit >/dev/null 2>&1

# BouncyCastle on the stand-ins' class path: the Inicis stand-in encrypts with SEED, not in the JDK.
BCPROV_JAR=target/stubs/bcprov-jdk18on-1.79.jar
[ -f "$BCPROV_JAR" ] || mvn -B -q dependency:copy \
    -Dartifact=org.bouncycastle:bcprov-jdk18on:1.79 -DoutputDirectory=target/stubs

# each stand-in (stubs/hosts/<name>.java) with its arguments; the first is the port it is waited on
STANDINS=(
  "SiblingSites 9301 9302 9303"
  "Kmc 9401"
  "Inicis 9402"
  "SnsProviders 9201"
  "SearchEngine 9101"
  "PublicLibApi 9102"
  "EbookApi 9103"
  "MemoryApi 9104"
  "BookShop 9105"
  "Scholarship 9106 YOUR_CLIENT_ID YOUR_SECRET_KEY YOUR_MAC_ADDRESS"
  "Dpsearch 9107 YOUR_API_KEY"
)

for entry in "${STANDINS[@]}"; do
  read -r name port rest <<<"$entry"
  if ! port_open "$port"; then
    # shellcheck disable=SC2086
    setsid nohup java -cp "$BCPROV_JAR" "stubs/hosts/$name.java" "$port" $rest >"target/stubs/$name.log" 2>&1 &
  fi
  wait_port "$port"
done
