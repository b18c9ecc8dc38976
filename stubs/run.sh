#!/usr/bin/env bash
# Runs a class of the built project (a demo, a tool, the stand-in server) with its dependencies.
# Calls to http:// addresses go through the stand-in shop server: SHOP_PORT (default 8080) on
# this machine, by the JVM's proxy settings; https:// ones through its tunnel on SHOP_PORT + 1,
# trusting the stand-in's own certificate (target/standin.p12, made here for pos-service.example,
# the POS address the demos name). Usage: stubs/run.sh CLASS [ARGS...]
set -euo pipefail
cd "$(dirname "$0")/.."
port="${SHOP_PORT:-8080}"
[ -f target/classpath ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath
[ -f target/standin.p12 ] || keytool -genkeypair -alias standin -keyalg RSA -storetype PKCS12 \
  -keystore target/standin.p12 -storepass changeit -dname CN=pos-service.example \
  -ext SAN=dns:pos-service.example -validity 365 > /dev/null 2>&1
exec java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -Dhttp.nonProxyHosts= \
  -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort="$((port + 1))" \
  -Djavax.net.ssl.trustStore=target/standin.p12 -Djavax.net.ssl.trustStorePassword=changeit \
  --add-exports java.xml/com.sun.org.apache.xerces.internal.impl.io=ALL-UNNAMED \
  --add-exports java.xml/com.sun.org.apache.xerces.internal.impl.msg=ALL-UNNAMED \
  -cp "target/classes:$(cat target/classpath)" "$@"
