#!/usr/bin/env bash
# Starts every stand-in of an outside host in the background and waits until each port answers.
# Safe to run again: a stand-in whose port already answers is left running.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/stubs

# name of the stand-in (stubs/hosts/<name>.java) and the port it serves
STANDINS=()

for entry in "${STANDINS[@]+"${STANDINS[@]}"}"; do
  name=${entry%%:*}
  port=${entry##*:}
  if ! (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then
    nohup java "stubs/hosts/$name.java" "$port" >"target/stubs/$name.log" 2>&1 &
  fi
  for _ in $(seq 1 60); do
    (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
    sleep 1
  done
done
