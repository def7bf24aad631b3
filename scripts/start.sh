#!/usr/bin/env bash
# Starts the database and the stand-ins, then the portal on http://127.0.0.1:8080/page/main.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/services.sh
exec mvn -B spring-boot:run
