#!/usr/bin/env bash
# Starts the applet in its host: builds target/applet when the sources are newer, serves that
# folder on http://localhost:8123/ and runs it with IcedTea-Web's javaws; the server stops with it.
set -e
cd "$(dirname "$0")"
if [ ! -f target/applet/frspider.jar ] || [ -n "$(find src pom.xml -newer target/applet/frspider.jar)" ]; then
  mvn -q package -DskipTests
fi
python3 -m http.server 8123 --bind 127.0.0.1 --directory target/applet >/dev/null 2>&1 &
srv=$!
trap 'kill $srv' EXIT
sleep 1
javaws -Xnofork http://localhost:8123/frspider.jnlp
