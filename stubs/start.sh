#!/usr/bin/env bash
# Starts the app under Robolectric against the portal stand-in (see README): stubs/start.sh [USER PASSWORD]
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java -Drobolectric.usePreinstrumentedJars=false -Dstart.user="${1:-}" -Dstart.password="${2:-}" \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt):target/monitor/classes.jar" portal.StartApp
