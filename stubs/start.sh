#!/usr/bin/env bash
# Starts one applet in IcedTea-Web (Debian's icedtea-netx) against the engine stand-in:
#   stubs/start.sh standard|wizard|accessories [socket]
# It starts the stand-in with that applet's model on PORT (default 8765), opens the applet's page
# in javaws (with -param port=PORT for the socket variant), and stops the stand-in when javaws ends.
# The applet's jumps (showDocument) go to BROWSER, here curl, so that they reach the stand-in.
set -eu
app=${1:?usage: stubs/start.sh standard|wizard|accessories [socket]}
port=${PORT:-8765}
cd "$(dirname "$0")/.."
java stubs/EngineStandIn.java "stubs/$app.model" "$port" target/raise.jar &
engine=$!
trap 'kill $engine' EXIT
for i in $(seq 50); do curl -sf -o /dev/null "http://localhost:$port/$app.jnlp" && break; sleep 0.2; done
params=()
if [ "${2:-}" = socket ]; then params=(-param "port=$port"); fi
BROWSER=curl javaws -Xnofork -headless -jnlp "http://localhost:$port/$app.jnlp" "${params[@]}"
