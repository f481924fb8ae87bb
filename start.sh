#!/bin/sh
# Starts the API and poster check-in stand-ins on localhost, then the app under Robolectric from its launcher activity.
# Usage: ./start.sh [Activity [--es|--ei|--ez key value]...]   (the screen opens once MainActivity is up)
# LOCATION="lat,lng" ./start.sh ...  sets the device's position (check-in location checks).
cd "$(dirname "$0")"
PORT=${PORT:-8765}
python3 stubs/api_server.py --port "$PORT" --data stubs/api-data.json &
SERVER=$!
python3 stubs/poster_server.py --port "$((PORT + 1))" --data stubs/poster-data.json &
POSTER=$!
trap 'kill $SERVER $POSTER' EXIT
sleep 1
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dskycompass.api.base="http://127.0.0.1:$PORT/v1/" -Dskycompass.media.base="http://127.0.0.1:$PORT/" \
  -Domotenashi.serverUrl="http://127.0.0.1:$PORT/omotenashi/api/v1" \
  -Dskycompass.poster.url="http://127.0.0.1:$((PORT + 1))/" \
  -Dskycompass.location="${LOCATION:-}" -Dstart.args="$*"
