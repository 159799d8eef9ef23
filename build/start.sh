#!/usr/bin/env bash
# The README's start command: builds, then runs the app in Robolectric on this terminal
# (pp.elvodex.credit.host.DeviceConsole): it types the screen as text and reads commands.
# "bash build/start.sh native": the backend's feature config chooses the native home.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Duser.timezone=Asia/Shanghai --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" pp.elvodex.credit.host.Start "$@"
