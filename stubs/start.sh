#!/usr/bin/env bash
# Starts every stand-in of an outside host in the background and waits until each port answers.
# Safe to run again: a stand-in whose port already answers is left running.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/stubs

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

# TLS for the stand-ins that the code calls over https: a self-signed certificate for 127.0.0.1 in
# target/stubs/tls-keystore.p12, and the trust store that the portal and the tests are given
# (javax.net.ssl.trustStore in pom.xml)
if [ ! -f target/stubs/tls-keystore.p12 ] || [ ! -f target/stubs/tls-truststore.p12 ]; then
  rm -f target/stubs/tls-keystore.p12 target/stubs/tls-truststore.p12 target/stubs/tls.crt
  keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=127.0.0.1" \
      -ext SAN=ip:127.0.0.1,dns:localhost -storetype PKCS12 -keystore target/stubs/tls-keystore.p12 \
      -storepass changeit -keypass changeit >/dev/null 2>&1
  keytool -exportcert -rfc -alias stand-in -keystore target/stubs/tls-keystore.p12 -storepass changeit \
      -file target/stubs/tls.crt >/dev/null 2>&1
  keytool -importcert -noprompt -alias stand-in -file target/stubs/tls.crt -storetype PKCS12 \
      -keystore target/stubs/tls-truststore.p12 -storepass changeit >/dev/null 2>&1
  sleep 1   # a stand-in still serving the old certificate sees the new key store and stops
fi

# each stand-in (stubs/hosts/<name>.java) with its arguments; the first is the port it is waited on
STANDINS=(
  "SiblingSites 9301 9302 9303"
  "SnsProviders 9201"
)

for entry in "${STANDINS[@]}"; do
  read -r name port rest <<<"$entry"
  if ! port_open "$port"; then
    # shellcheck disable=SC2086
    setsid nohup java "stubs/hosts/$name.java" "$port" $rest >"target/stubs/$name.log" 2>&1 &
  fi
  wait_port "$port"
done
