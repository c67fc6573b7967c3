/*
 * A single pusher per port queues every task onto one daemon thread, which alone touches the
 * connection, the throttle time and the pending-account map. Before each account or push task,
 * ready() reuses a logged-in connection; otherwise it reconnects, but at most once every two
 * seconds. After a successful login it registers queued accounts in insertion order, falling back
 * to a password change on conflict. The first failure stops that pass and keeps the rest for the
 * next login. A failed send drops the connection so the next task reconnects, and flush waits for
 * an empty marker task.
 */
package net.quameto.guluguluapp.server;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.commands.AdHocCommandManager;
import org.jivesoftware.smackx.commands.AdHocCommandNote;
import org.jivesoftware.smackx.commands.RemoteCommand;
import org.jivesoftware.smackx.xdata.Form;

import com.google.gson.JsonObject;

/**
 * The backend replacement's side of the XMPP server (prosody, configured from stubs/xmpp): creates
 * each user's account (user id as local part, the md5 password the app logs in with) by in-band
 * registration, and pushes the app's JSON notices (F01, U01, R01, R02, D01) as headline
 * {@code <message>} bodies to {@code <id>@im.service.example/android} from its own account.
 * All XMPP work runs on one background thread, so endpoints never wait for it. When the XMPP
 * server can't be reached the backend works on without pushes (logged once); accounts are created
 * as soon as it can be reached again.
 */
final class XmppPusher {

	static final String DOMAIN = "im.service.example", RESOURCE = "android";
	/** The system account; the prosody configuration names it admin (it sets passwords of accounts left from earlier runs). */
	static final String SYSTEM_USER = "backend";
	static final String HOST = System.getProperty("gulu.xmpp.host", "127.0.0.1");
	static final String SYSTEM_PASSWORD = System.getProperty("gulu.xmpp.systemPassword", "backend-replacement-pusher");
	static final String CHANGE_PASSWORD = "http://jabber.org/protocol/admin#change-user-password";
	static final long RETRY_MS = 2000;

	private static final Map<Integer, XmppPusher> BY_PORT = new HashMap<>();

	/** The pusher for the XMPP server on this port of {@link #HOST} (one per port and JVM). */
	static synchronized XmppPusher forPort(int port) {
		return BY_PORT.computeIfAbsent(port, XmppPusher::new);
	}

	private final int port;
	private final ExecutorService worker;
	// touched by the worker thread only
	private final Map<String, String> pendingAccounts = new LinkedHashMap<>();
	private XMPPTCPConnection conn;
	private long lastAttempt;
	private boolean down;

	private XmppPusher(int port) {
		this.port = port;
		worker = Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "backend-xmpp");
			t.setDaemon(true);
			return t;
		});
	}

	/** Creates the XMPP account, or sets its password when it exists. */
	void account(String user, String password) {
		run(() -> {
			pendingAccounts.put(user, password);
			if (ready()) {
				createPending();
			}
		});
	}

	/** Sends the notice as the body of a headline message to the user's app. */
	void push(String user, JsonObject notice) {
		String body = BackendServer.GSON.toJson(notice);
		run(() -> {
			if (ready()) {
				send(user, body);
			}
		});
	}

	/** Waits (at most ms) until the work handed over so far is done. */
	boolean flush(long ms) {
		try {
			worker.submit(() -> { }).get(ms, TimeUnit.MILLISECONDS);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private void run(Runnable task) {
		worker.execute(() -> {
			try {
				task.run();
			} catch (Exception e) {
				BackendServer.log("xmpp: " + e);
			}
		});
	}

	/** True when the system account is logged in; (re)connects at most every RETRY_MS. */
	private boolean ready() {
		if (conn != null && conn.isConnected() && conn.isAuthenticated()) {
			return true;
		}
		conn = null;
		long now = System.currentTimeMillis();
		if (now - lastAttempt < RETRY_MS) {
			return false;
		}
		lastAttempt = now;
		try {
			conn = loginSystem();
			if (down) {
				BackendServer.log("xmpp: connected to " + HOST + ":" + port + ", pushes on again");
			}
			down = false;
			createPending();
			return conn != null;
		} catch (Exception e) {
			if (!down) {
				BackendServer.log("xmpp: no XMPP server at " + HOST + ":" + port + " (" + e
						+ "); the backend works on without pushes");
			}
			down = true;
			conn = null;
			return false;
		}
	}

	private XMPPTCPConnection loginSystem() throws Exception {
		try {
			register(SYSTEM_USER, SYSTEM_PASSWORD);
		} catch (XMPPErrorException e) {
			if (!conflict(e)) {
				throw e;
			}
			// registered by an earlier run
		}
		XMPPTCPConnection c = connect();
		c.login(SYSTEM_USER, SYSTEM_PASSWORD, "backend");
		return c;
	}

	private XMPPTCPConnection connect() throws Exception {
		ConnectionConfiguration cfg = new ConnectionConfiguration(HOST, port, DOMAIN);
		cfg.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		cfg.setReconnectionAllowed(false);
		cfg.setSendPresence(false);
		cfg.setRosterLoadedAtLogin(false);
		XMPPTCPConnection c = new XMPPTCPConnection(cfg);
		c.connect();
		return c;
	}

	/** In-band registration (XEP-0077) on a connection of its own. */
	private void register(String user, String password) throws Exception {
		XMPPTCPConnection c = connect();
		try {
			AccountManager.getInstance(c).createAccount(user, password);
		} finally {
			c.disconnect();
		}
	}

	private void createPending() {
		for (Iterator<Map.Entry<String, String>> it = pendingAccounts.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<String, String> e = it.next();
			try {
				try {
					register(e.getKey(), e.getValue());
				} catch (XMPPErrorException x) {
					if (!conflict(x)) {
						throw x;
					}
					setPassword(e.getKey(), e.getValue()); // exists, from an earlier run or before a password change
				}
				it.remove();
			} catch (Exception x) {
				BackendServer.log("xmpp: account " + e.getKey() + " not set up yet: " + x);
				return; // kept for the next attempt
			}
		}
	}

	private static boolean conflict(XMPPErrorException e) {
		return e.getXMPPError() != null && XMPPError.Condition.conflict.equals(e.getXMPPError().getCondition());
	}

	private void setPassword(String user, String password) throws Exception {
		RemoteCommand cmd = AdHocCommandManager.getAddHocCommandsManager(conn).getRemoteCommand(DOMAIN, CHANGE_PASSWORD);
		cmd.execute();
		Form answer = cmd.getForm().createAnswerForm();
		answer.setAnswer("accountjid", user + "@" + DOMAIN);
		answer.setAnswer("password", password);
		cmd.complete(answer);
		for (AdHocCommandNote note : cmd.getNotes()) {
			if (note.getType() == AdHocCommandNote.Type.error) {
				throw new IllegalStateException(note.getValue());
			}
		}
	}

	private void send(String user, String body) {
		Message m = new Message(user + "@" + DOMAIN + "/" + RESOURCE, Message.Type.headline);
		m.setBody(body);
		try {
			conn.sendPacket(m);
		} catch (Exception e) {
			BackendServer.log("xmpp: push to " + user + " lost: " + e);
			conn = null;
		}
	}
}
