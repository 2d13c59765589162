#!/bin/bash
# Starts the stand-in servers (stubs/servers) on 127.0.0.1 until stopped (Ctrl-C): the herd server on port 7780
# (http://127.0.0.1:7780/RPC2) and the maker's web services with the licence server on port 80 (binding port 80
# needs root). Compiles them with the tests (mvn -q test-compile), then serves a copy of stubs/servers/data in
# target/stub-servers (copied again at every start; what the servers store there stays until `mvn clean`).
# Usage: bash stubs/servers/run.sh [--herd-port N] [--web-port N] [--herd-address A (discovery test namespace only)]   (MVN_ARGS=-o builds offline)
# The app's JVM finds the servers' host names through -Djdk.net.hosts.file=stubs/servers/hosts.
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -B -q ${MVN_ARGS:-} test-compile
work=target/stub-servers
mkdir -p "$work"
cp -Rp stubs/servers/data/. "$work"/
exec java -cp target/test-classes:target/classes stubs.servers.StubServers "$@" "$work"
