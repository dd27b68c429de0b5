#!/usr/bin/env bash
# Stand-in for the platform's deployment: prepares the services, builds the parts and starts the
# host stand-in on port 10008 with the plugin jars of stubs/host/target/plugins.
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/services.sh
mvn -B -q package -DskipTests
exec java -jar stubs/host/target/host-exec.jar "$@"
