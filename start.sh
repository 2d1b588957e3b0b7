#!/usr/bin/env bash
# Starts the app as a user would: the backend stand-in on 127.0.0.1:$PORT (default 8080), then the
# manifest's launcher activity under Robolectric with the given content; prints what the screen shows.
# Usage: ./start.sh URL [TYPE] [ID]      (TYPE: LIVE_CHANNEL or VOD; SECONDS_TO_RUN: how long it runs, default 3)
set -euo pipefail
cd "$(dirname "$0")"
URL=${1:?usage: ./start.sh URL [TYPE] [ID]}
TYPE=${2:-LIVE_CHANNEL}
ID=${3:-1}
PORT=${PORT:-8080}
log=$(mktemp)
java stubs/backend/BackendServer.java "$PORT" stubs/backend/data > "$log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null; rm -f "$log"' EXIT
for _ in $(seq 100); do grep -q LISTENING "$log" && break; sleep 0.2; done
grep -q LISTENING "$log" || { cat "$log"; echo "backend stand-in did not start" >&2; exit 1; }
mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.url="$URL" -Dstart.type="$TYPE" -Dstart.id="$ID" -Dstart.seconds="${SECONDS_TO_RUN:-3}" \
  -Dstart.server="http://127.0.0.1:$PORT" 2>&1 | grep -v '^\[Robolectric\] WARN: Android SDK 3[67]'
echo "== backend stand-in log =="
cat "$log"
