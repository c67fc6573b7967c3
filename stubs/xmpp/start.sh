#!/bin/bash
# Starts Debian's prosody with prosody.cfg.lua (beside this script) in the background and waits until
# its client port 127.0.0.1:5222 accepts connections.
# Usage: start.sh [run-dir]   run-dir holds data, pid file and log (default: $GULU_XMPP_DIR or /tmp/gulu-xmpp).
# Stop it with: kill "$(cat <run-dir>/prosody.pid)"
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
dir=${1:-${GULU_XMPP_DIR:-/tmp/gulu-xmpp}}
port=5222

port_open() {
	(exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null
}

if ! command -v prosody >/dev/null; then
	echo "prosody is not installed (apt-get install -y prosody)" >&2
	exit 1
fi
if port_open; then
	echo "an XMPP server already listens on 127.0.0.1:$port"
	exit 0
fi
mkdir -p "$dir/data" "$dir/certs"
dir=$(cd "$dir" && pwd)
GULU_XMPP_DIR="$dir" nohup prosody -F --config "$here/prosody.cfg.lua" >"$dir/prosody.out" 2>&1 </dev/null &
pid=$!
for _ in $(seq 1 100); do
	if port_open; then
		echo "prosody started (pid $pid), log in $dir/prosody.log"
		exit 0
	fi
	if ! kill -0 "$pid" 2>/dev/null; then
		break
	fi
	sleep 0.2
done
echo "prosody did not come up on 127.0.0.1:$port; see $dir/prosody.out and $dir/prosody.log" >&2
cat "$dir/prosody.out" >&2 || true
exit 1
