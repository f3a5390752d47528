// Stand-in for the app's backend: the socket.io server on :2053 that relays the chat, presence,
// read marks, pushes, "me pones" and blocks between users (shared/api.md §12).
package com.obratia.stub;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.obratia.stub.Store.Conv;
import com.obratia.stub.Store.User;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.obratia.stub.Http.obj;

final class Sockets {
    private final SocketIOServer server;
    private final Store s = Store.S;
    /** Per connection: the user that logged in and the conversation rooms joined. */
    private final Map<UUID, String> userOf = new HashMap<>();
    private final Map<UUID, Set<String>> roomsOf = new HashMap<>();
    private final Map<String, Long> lastTap = new HashMap<>();

    private interface On {
        void on(SocketIOClient c, Map<String, Object> d);
    }

    Sockets(String host, int port, byte[] keystore, String pass) {
        Configuration cfg = new Configuration();
        cfg.setHostname(host);
        cfg.setPort(port);
        cfg.setKeyStore(new ByteArrayInputStream(keystore));
        cfg.setKeyStorePassword(pass);
        cfg.setKeyStoreFormat("PKCS12");
        cfg.setTransports(Transport.WEBSOCKET);
        cfg.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(cfg);

        server.addDisconnectListener(c -> {
            synchronized (Store.LOCK) {
                for (String room : roomsOf.getOrDefault(c.getSessionId(), Set.of())) {
                    toOthers(room, c, "desconectado", obj());
                }
                roomsOf.remove(c.getSessionId());
                User u = s.byId(str(userOf.remove(c.getSessionId())));
                if (u != null) {
                    u.sockets = Math.max(0, u.sockets - 1);
                    u.lastActive = Store.now();
                }
            }
        });
        on("login", (c, d) -> {
            String uid = str(d.get("userID"));
            User u = s.byId(uid);
            if (u == null || userOf.containsKey(c.getSessionId())) {
                return;
            }
            userOf.put(c.getSessionId(), uid);
            c.joinRoom("u" + uid);
            u.sockets++;
            u.lastActive = Store.now();
        });
        on("startPrivate", (c, d) -> join(c, str(d.get("room"))));
        on("subscribe", (c, d) -> join(c, str(d.get("room"))));
        on("unsubscribe", (c, d) -> {
            String room = str(d.get("room"));
            Set<String> joined = roomsOf.get(c.getSessionId());
            if (joined != null && joined.remove(room)) {
                c.leaveRoom("c" + room);
                toOthers(room, c, "desconectado", obj());
            }
        });
        on("yotambien", (c, d) -> toOthers(str(d.get("room")), c, "estoyaqui", obj()));
        on("typing", (c, d) -> toOthers(str(d.get("room")), c, "typing", obj("user", str(d.get("user")))));
        on("stoptyping", (c, d) -> toOthers(str(d.get("room")), c, "stoptyping", obj("user", str(d.get("user")))));
        on("confirmread", (c, d) -> {
            String room = str(d.get("room"));
            Conv conv = s.convs.get(room);
            User me = s.byId(str(userOf.get(c.getSessionId())));
            if (conv != null && me != null) {
                Store.markRead(conv, me);
            }
            toOthers(room, c, "read_all", obj());
        });
        on("send", (c, d) -> send(c, d, "message"));
        on("send-img", (c, d) -> send(c, d, "img-message"));
        on("send-loc", (c, d) -> send(c, d, "loc-message"));
        on("send-audio", (c, d) -> send(c, d, "audio-message"));
        on("mkPush", (c, d) -> {
            if (allowed(str(d.get("fromId")), str(d.get("toId")))) {
                toUser(str(d.get("toId")), "pushmsg", obj("from", str(d.get("fromId"))));
            }
        });
        on("mepones", (c, d) -> lepongo(str(d.get("from")), str(d.get("to")), false));
        on("mkPushNoti", (c, d) -> lepongo(str(d.get("fromId")), str(d.get("toId")), true));
        on("bloquear", (c, d) -> toUser(str(d.get("bloqueado")), "bloq_user", obj("emisor", str(d.get("from")))));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void on(String event, On h) {
        server.addEventListener(event, Map.class, (c, data, ack) -> {
            synchronized (Store.LOCK) {
                h.on(c, data == null ? Map.of() : (Map<String, Object>) data);
            }
        });
    }

    void start() {
        server.start();
    }

    void stop() {
        server.stop();
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** Joins a conversation room and tells the other members this user is present. */
    private void join(SocketIOClient c, String room) {
        if (room.isEmpty() || !roomsOf.computeIfAbsent(c.getSessionId(), k -> new LinkedHashSet<>()).add(room)) {
            return;
        }
        c.joinRoom("c" + room);
        toOthers(room, c, "conectado", obj());
    }

    private void toOthers(String room, SocketIOClient from, String event, Object data) {
        if (!room.isEmpty()) {
            server.getRoomOperations("c" + room).sendEvent(event, from, data);
        }
    }

    private void toUser(String uid, String event, Object data) {
        if (!uid.isEmpty()) {
            server.getRoomOperations("u" + uid).sendEvent(event, data);
        }
    }

    private boolean allowed(String from, String to) {
        User a = Store.live(s.byId(from));
        User b = Store.live(s.byId(to));
        return a != null && b != null && !Store.blocked(a, b);
    }

    /** A chat message: stored in the conversation, relayed to the room, a read request to the receiver present. */
    private void send(SocketIOClient c, Map<String, Object> d, String event) {
        String fromId = str(d.get("fromId")).isEmpty() ? str(userOf.get(c.getSessionId())) : str(d.get("fromId"));
        String toId = str(d.get("toId"));
        if (!allowed(fromId, toId)) {
            return;
        }
        User from = s.byId(fromId);
        User to = s.byId(toId);
        Map<String, String> f = new HashMap<>();
        for (String k : new String[]{"imagehash", "latitude", "longitude", "audio", "reply"}) {
            if (d.containsKey(k)) {
                f.put(k, str(d.get(k)));
            }
        }
        Store.Msg m = s.addMessage(from, to, str(d.get("message")), f, "socket");
        String room = str(d.get("room")).isEmpty() ? s.conv(from, to).id : str(d.get("room"));
        Map<String, Object> out = obj("sender", fromId, "message", m.text, "reply", f.getOrDefault("reply", ""),
            "name", str(d.get("name")), "room", room, "unique_id", m.id);
        switch (event) {
            case "img-message" -> out.put("imagehash", m.imagehash);
            case "loc-message" -> {
                out.put("latitude", m.lat);
                out.put("longitude", m.lon);
            }
            case "audio-message" -> out.put("audio", m.audio);
            default -> {
            }
        }
        toOthers(room, c, event, out);
        for (SocketIOClient peer : server.getRoomOperations("c" + room).getClients()) {
            if (toId.equals(userOf.get(peer.getSessionId()))) {
                peer.sendEvent("read", obj());
            }
        }
    }

    /** "mepones" and the "mkPushNoti" that follows it give the receiver one "lepongo". */
    private void lepongo(String from, String to, boolean second) {
        String key = from + ">" + to;
        Long last = lastTap.get(key);
        lastTap.put(key, Store.now());
        if ((second && last != null && Store.now() - last < 10_000L) || !allowed(from, to)) {
            return;
        }
        toUser(to, "lepongo", obj("from", from));
    }
}
