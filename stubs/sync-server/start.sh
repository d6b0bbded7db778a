#!/usr/bin/env bash
# Stand-in for the sync server that the local databases replicate with: pouchdb-server from the
# npm registry, which speaks the CouchDB replication API, in memory, on loopback. Its port is the
# setting SYNC_SERVER_PORT (default 5984).
#
#   bash stubs/sync-server/start.sh              runs the stand-in until it is stopped
#   bash stubs/sync-server/start.sh CMD [ARG...] runs CMD while the stand-in runs, then stops it
#
# It installs pouchdb-server from the lock file first, when it isn't installed yet.
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
port="${SYNC_SERVER_PORT:-5984}"
export SYNC_SERVER_PORT="$port"

if [ ! -x "$here/node_modules/.bin/pouchdb-server" ]; then
    (cd "$here" && npm ci --no-audit --no-fund --loglevel=error)
fi

work="$(mktemp -d)"  # the stand-in writes its config and log here
server=(node "$here/node_modules/.bin/pouchdb-server" --in-memory --host 127.0.0.1 --port "$port"
        --dir "$work" --config "$work/config.json" --no-stdout-logs)

if [ "$#" -eq 0 ]; then
    echo "sync server stand-in on http://127.0.0.1:$port/"
    cd "$work"
    exec "${server[@]}"
fi

(cd "$work" && exec "${server[@]}") > "$work/server.out" 2>&1 &
pid=$!
trap 'kill "$pid" 2>/dev/null || true; wait "$pid" 2>/dev/null || true; rm -rf "$work"' EXIT
for _ in $(seq 1 150); do
    if (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then
        break
    fi
    kill -0 "$pid" 2>/dev/null || { cat "$work/server.out" >&2; echo "sync server stand-in did not start" >&2; exit 1; }
    sleep 0.2
done
"$@"
