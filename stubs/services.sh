#!/usr/bin/env bash
# Stand-in for the platform's deployment: makes this machine ready for the host stand-in and the
# tests. Installs and starts ClickHouse when absent, waits for MariaDB, Redis and ClickHouse, and
# loads every schema of the project (idempotent).
set -euo pipefail
cd "$(dirname "$0")/.."

if ! command -v clickhouse-server >/dev/null; then
    DEBIAN_FRONTEND=noninteractive apt-get install -y clickhouse-server clickhouse-client >/dev/null
fi
if ! curl -sf http://127.0.0.1:8123/ping >/dev/null; then
    start-stop-daemon --start --oknodo --background --chuid clickhouse --exec /usr/sbin/clickhouse-server \
        -- --config-file=/etc/clickhouse-server/config.xml
fi

wait_for() {
    for _ in $(seq 1 60); do
        if "$@" >/dev/null 2>&1; then return 0; fi
        sleep 1
    done
    echo "service not ready: $*" >&2
    exit 1
}
wait_for mariadb -uroot -e 'select 1' test
wait_for redis-cli -h 127.0.0.1 -p 6379 ping
wait_for curl -sf http://127.0.0.1:8123/ping

for schema in 00*/src/main/resources/*-mysql.sql stubs/host/src/main/resources/*-mysql.sql; do
    mariadb -uroot test < "$schema"
done
for schema in 00*/src/main/resources/*-clickhouse.sql; do
    [ -e "$schema" ] && clickhouse-client --multiquery < "$schema"
done
echo "services ready"
