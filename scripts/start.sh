#!/usr/bin/env bash
# Starts the database and the stand-ins, then the portal on http://127.0.0.1:8080/page/main.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/services.sh
# the https stand-ins' certificate (made by stubs/start.sh) is trusted by the portal
exec mvn -B spring-boot:run \
    -Dspring-boot.run.jvmArguments="-Djavax.net.ssl.trustStore=target/stubs/standins.p12 -Djavax.net.ssl.trustStorePassword=changeit"
