-- Configuration of Debian's prosody as the XMPP server of the backend replacement: it stands in for
-- the app maker's push server at im.service.example. The app only logs in (user id, md5 of the
-- password, resource "android", SASL PLAIN, no TLS) and receives JSON notices as <message> bodies,
-- which the backend replacement sends from its own account. start.sh runs it with GULU_XMPP_DIR set
-- to a writable directory for data, pid file and log, in the foreground (-F).

local dir = ENV_GULU_XMPP_DIR or "/tmp/gulu-xmpp"

-- test machines often run everything as root; prosody would otherwise refuse or switch users
run_as_root = true
pidfile = dir .. "/prosody.pid"
data_path = dir .. "/data"
certificates = dir .. "/certs" -- empty: no certificate, so no TLS
log = {
	{ levels = { min = "info" }, to = "file", filename = dir .. "/prosody.log" };
}

-- the backend replacement's system account: sends the pushes, and sets the password of an
-- account that already exists from an earlier run (admin ad-hoc commands)
admins = { "backend@im.service.example" }

-- no "tls": STARTTLS is not offered (the app would not trust a local certificate);
-- no offline storage: the backend's HTTP queue is the offline store, pushes are only wake-ups
modules_enabled = {
	"roster";
	"saslauth";
	"disco";
	"ping";
	"register";
	"adhoc";
	"admin_adhoc";
}
modules_disabled = {
	"offline";
	"s2s";
	"s2s_auth_certs";
}

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_hashed"
storage = "internal"

-- in-band registration, from this machine only
allow_registration = true
registration_whitelist = { "127.0.0.1", "::1" }
whitelist_registration_only = true

-- a second login of the same user and resource replaces the first with a <conflict/> stream error
conflict_resolve = "kick_old"

VirtualHost "im.service.example"
