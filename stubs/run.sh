#!/usr/bin/env bash
# Runs a class of the built project (a demo, a tool, the stand-in server) with its dependencies.
# Calls to http:// addresses go through the stand-in shop server: SHOP_PORT (default 8080) on
# this machine, by the JVM's proxy settings. Usage: stubs/run.sh CLASS [ARGS...]
set -euo pipefail
cd "$(dirname "$0")/.."
[ -f target/classpath ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath
exec java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="${SHOP_PORT:-8080}" -Dhttp.nonProxyHosts= \
  --add-exports java.xml/com.sun.org.apache.xerces.internal.impl.io=ALL-UNNAMED \
  --add-exports java.xml/com.sun.org.apache.xerces.internal.impl.msg=ALL-UNNAMED \
  -cp "target/classes:$(cat target/classpath)" "$@"
