#!/usr/bin/env bash
# Starts what the portal needs on this machine: MariaDB with the database `eco`, and the stand-ins
# of the outside hosts (stubs/start.sh). Safe to run again.
set -euo pipefail
cd "$(dirname "$0")/.."

SUDO=""
[ "$(id -u)" -eq 0 ] || SUDO="sudo"

if ! command -v mariadbd >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq mariadb-server >/dev/null
fi

if ! $SUDO mariadb-admin ping >/dev/null 2>&1; then
  $SUDO mkdir -p /run/mysqld
  $SUDO chown mysql:mysql /run/mysqld 2>/dev/null || true
  ($SUDO service mariadb start || $SUDO mysqld_safe --bind-address=127.0.0.1 >/dev/null 2>&1 &) >/dev/null 2>&1
  for _ in $(seq 1 60); do
    $SUDO mariadb-admin ping >/dev/null 2>&1 && break
    sleep 1
  done
fi

$SUDO mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS eco CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci;
CREATE USER IF NOT EXISTS 'eco'@'localhost' IDENTIFIED BY 'eco';
CREATE USER IF NOT EXISTS 'eco'@'127.0.0.1' IDENTIFIED BY 'eco';
GRANT ALL PRIVILEGES ON eco.* TO 'eco'@'localhost';
GRANT ALL PRIVILEGES ON eco.* TO 'eco'@'127.0.0.1';
SET GLOBAL log_bin_trust_function_creators = 1;
FLUSH PRIVILEGES;
SQL

bash stubs/start.sh
