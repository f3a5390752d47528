// Stand-in for the app's backend: every REST path the app calls (shared/api.md), answered from the
// in-memory state in Store; paths are matched on any host name.
package com.obratia.stub;

import com.obratia.stub.Http.Handler;
import com.obratia.stub.Http.Part;
import com.obratia.stub.Http.Req;
import com.obratia.stub.Http.Resp;
import com.obratia.stub.Store.Act;
import com.obratia.stub.Store.Conv;
import com.obratia.stub.Store.Gift;
import com.obratia.stub.Store.Img;
import com.obratia.stub.Store.Msg;
import com.obratia.stub.Store.User;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static com.obratia.stub.Http.fail;
import static com.obratia.stub.Http.json;
import static com.obratia.stub.Http.listOrNull;
import static com.obratia.stub.Http.obj;
import static com.obratia.stub.Http.ok;
import static com.obratia.stub.Http.text;
import static com.obratia.stub.Store.isPro;
import static com.obratia.stub.Store.live;
import static com.obratia.stub.Store.now;

/**
 * Handlers are registered under a path prefix with the most extra segments they accept, -1 meaning
 * any number. Dispatch tries the longest prefix first: usuarios/app_visita/3/7 matches
 * usuarios/app_visita (2 args) with q.args [3, 7]. A third trailing segment exceeds that limit, so
 * shorter prefixes are tried and, when none fits, the answer is 404. Each handler runs while
 * holding Store.LOCK, so dispatched handlers never overlap. Lookups and validators such as tok,
 * id, other and pick throw Fail, which dispatch returns as the response, so a handler stops at its
 * first failed check.
 */
final class Api {
    private static final Set<String> BODIES = Set.of("atlético", "culturista", "delgado", "fibrado", "fuerte", "gordo",
        "musculoso", "normal", "obeso");
    private static final Set<String> CONDITIONS = Set.of("Amo", "Esclavo", "Switch");
    private static final Set<String> ETHNICIES = Set.of("Árabe", "Asiático", "Blanco", "Latino", "Negro", "Otra");
    private static final Set<String> ROLES = Set.of("activo", "pasivo", "versátil");
    private static final Set<String> SAFES = Set.of("Nunca", "Habitualmente", "Siempre");
    /** The chat text of an album invitation, as the receiving app recognises it. */
    private static final Set<String> ALBUM_TEXTS = Set.of("Private album shared.", "Álbum privado compartido.",
        "Àlbum privat compartit.");

    /** A failed call: thrown by the lookups, answered as is. */
    static final class Fail extends RuntimeException {
        final Resp resp;

        Fail(Resp resp) {
            super(null, null, false, false);
            this.resp = resp;
        }
    }

    private record Route(int args, Handler h) {
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Store s = Store.S;

    Resp dispatch(Req q) throws Exception {
        for (int i = q.seg.size(); i >= 1; i--) {
            Route rt = routes.get(String.join("/", q.seg.subList(0, i)));
            if (rt != null && (rt.args < 0 || q.seg.size() - i <= rt.args)) {
                q.args = new ArrayList<>(q.seg.subList(i, q.seg.size()));
                synchronized (Store.LOCK) {
                    try {
                        return rt.h.handle(q);
                    } catch (Fail f) {
                        return f.resp;
                    }
                }
            }
        }
        return Http.notFound();
    }

    private void r(String path, int args, Handler h) {
        routes.put(path, new Route(args, h));
    }

    // ------------------------------------------------------------------------------ lookups

    private User tok(String t) {
        User u = s.byToken(t);
        if (u == null) {
            throw new Fail(fail(401, "sesion"));
        }
        return u;
    }

    private User id(String id) {
        User u = live(s.byId(id));
        if (u == null) {
            throw new Fail(fail(404, "usuario"));
        }
        return u;
    }

    /** Another user the caller may deal with: live and no block either way. */
    private User other(User me, String id) {
        User u = id(id);
        if (u.id != me.id && Store.blocked(me, u)) {
            throw new Fail(fail(403, "bloqueado"));
        }
        return u;
    }

    private Conv convOf(User me, String dest) {
        return s.conv(me, id(dest));
    }

    private static boolean set(String v) {
        return !v.isEmpty() && !v.equals("Cualquiera");
    }

    // ------------------------------------------------------------------------------ routes

    Api() {
        account();
        profile();
        grid();
        relations();
        chat();
        albums();
        blocks();
        pro();
        media();
    }

    private void account() {
        r("usuarios/app_login_new", 0, q -> login(q.p("usuario"), q.p("password")));
        r("usuarios/app_get_my_user", 2, q -> login(q.a(0), q.a(1)));
        r("usuarios/app_signup_new", 0, q -> {
            String nick = q.p("nickname").trim();
            String email = q.p("email").trim();
            LocalDate birth = Store.date(q.p("birthdate"));
            String error = nick.isEmpty() || s.byNick(nick) != null ? "nickname"
                : !email.contains("@") || s.byEmail(email) != null ? "email"
                : q.p("password").length() < 6 ? "password"
                : birth == null || Store.age(birthUser(birth)) < 18 ? "birthdate" : "";
            if (!error.isEmpty()) {
                return json(obj("validsignup", false, "error", error, "user_id", "0", "token", ""));
            }
            User u = create(nick, email, q.p("password"));
            u.birth = birth;
            return json(obj("validsignup", true, "error", "", "user_id", u.sid(), "token", s.newToken(u)));
        });
        r("usuarios/app_login_remote_comprobation_new", 0, q -> {
            String email = q.p("emailcomprobation").trim();
            User u = s.byEmail(email);
            if (u != null && u.id != Store.SUPPORT_ID) {
                u.deactivated = false;
                return json(obj("existeUsuario", true, "user_id", u.sid(), "token", s.newToken(u)));
            }
            if (!email.contains("@")) {
                return fail(400, "email");
            }
            String base = email.substring(0, email.indexOf('@'));
            String nick = base.isEmpty() ? "usuario" : base;
            for (int i = 2; s.byNick(nick) != null; i++) {
                nick = base + i;
            }
            u = create(nick, email, Store.hex());
            u.remote = true;
            return json(obj("existeUsuario", false, "user_id", u.sid(), "token", s.newToken(u)));
        });
        r("usuarios/app_forgot_password_new", 0, q -> {
            User u = live(s.byEmail(q.p("email")));
            if (u != null && u.id != Store.SUPPORT_ID) {
                u.tempPass = Store.hex().substring(0, 8);
                System.err.println("[stub] mail to " + u.email + ": temporary password " + u.tempPass);
            }
            return json(obj("ok", true, "enviado", u != null));
        });
        r("usuarios/app_logout_new", 0, q -> {
            User u = tok(q.p("user_token"));
            s.tokens.remove(q.p("user_token"));
            u.loggedOut = now();
            return ok();
        });
        r("usuarios/app_change_password_new", 1, q -> {
            User u = tok(q.a(0));
            if (q.p("nuevopassword").length() < 6) {
                return fail(400, "password");
            }
            u.pass = q.p("nuevopassword");
            u.tempPass = "";
            return ok();
        });
        r("usuarios/app_descativar", 1, q -> {
            User u = tok(q.a(0));
            u.deactivated = true;
            s.dropTokens(u);
            return ok();
        });
        r("usuarios/app_borrar", 1, q -> {
            s.deleteUser(tok(q.a(0)));
            return ok();
        });
    }

    private static User birthUser(LocalDate d) {
        User u = new User(0);
        u.birth = d;
        return u;
    }

    private User create(String nick, String email, String pass) {
        User u = new User(s.nextUser++);
        u.nick = nick;
        u.email = email;
        u.pass = pass;
        s.users.put(u.id, u);
        return u;
    }

    private Resp login(String login, String pass) {
        User u = s.byLogin(login);
        boolean ok = u != null && !pass.isEmpty() && (pass.equals(u.pass) || pass.equals(u.tempPass));
        if (!ok) {
            return json(obj("validlogin", false, "user_id", "0", "token", ""));
        }
        if (pass.equals(u.tempPass)) {
            u.pass = pass;
            u.tempPass = "";
        }
        u.deactivated = false;
        return json(obj("validlogin", true, "user_id", u.sid(), "token", s.newToken(u)));
    }

    private void profile() {
        r("usuarios/app_update_profile_new", 0, q -> update(tok(q.p("user_token")), q.p("type"), q.p("value")));
        r("usuarios/app_comprueba_email", 1, q -> json(obj("respuesta", s.byEmail(q.a(0)) != null)));
        r("usuarios/app_comprueba_nombre", 1, q -> json(obj("respuesta", s.byNick(q.a(0)) != null)));
        r("usuarios/app_description_profile_new", 1, q -> {
            tok(q.a(0)).desc = q.p("desc");
            return ok();
        });
        r("usuarios/app_description", 1, q -> json(obj("userdesc", id(q.a(0)).desc)));
        r("usuarios/app_metrico_new", 0, q -> {
            id(q.p("user_id")).system = "metrico";
            return ok();
        });
        r("usuarios/app_imperial_new", 0, q -> {
            id(q.p("user_id")).system = "imperial";
            return ok();
        });
        r("usuarios/app_todas_practicas_new", 0, q -> {
            User u = tok(q.p("user_token"));
            List<Object> l = new ArrayList<>();
            for (int i = 1; i <= Store.PRACTICES.length; i++) {
                l.add(practica(i, u.practices.contains(i) ? u.sid() : ""));
            }
            return json(l);
        });
        r("usuarios/app_agrega_gusta_new", 0, q -> {
            tok(q.p("user_token")).practices.add(practica(q.p("practica")));
            return ok();
        });
        r("usuarios/app_elimina_gusta_new", 0, q -> {
            tok(q.p("user_token")).practices.remove(practica(q.p("practica")));
            return ok();
        });
        r("usuarios/app_practicas_user_new", 0, q -> {
            User u = id(q.p("user_id"));
            List<Object> l = new ArrayList<>();
            for (int i : u.practices) {
                l.add(practica(i, u.sid()));
            }
            return listOrNull(l);
        });
        r("usuarios/app_user_data_android", 2, q -> {
            User me = tok(q.a(0));
            User u = live(s.byId(q.a(1)));
            List<Object> l = new ArrayList<>();
            if (u != null && (u.id == me.id || !Store.blocked(me, u))) {
                l.add(Store.gridUser(me, u, me.lat, me.lon));
            }
            return json(l);
        });
        r("usuarios/app_my_profile_new", 1, q -> {
            User u = tok(q.a(0));
            Map<String, Object> m = Store.gridUser(u, u, u.lat, u.lon);
            m.putAll(obj("user_id", u.sid(), "user_email", u.email, "user_birthdate",
                u.birth == null ? "" : u.birth.toString(), "user_description", u.desc, "user_system", u.system,
                "user_privacy", u.privacidad, "explorar", u.explorar, "user_image", u.principal == null
                    ? Store.NO_PHOTO : u.principal.token,
                "user_pending", u.principal != null && "pendiente".equals(u.principal.state),
                "safecontent", u.safeContent, "subvalidado", u.subvalidado, "es_pro", isPro(u),
                "es_unlimited", Store.isUnl(u), "es_vitalicio", Store.isVita(u),
                "pro_expires", u.proUntil == null ? "" : u.proUntil.toString(),
                "unlimited_expires", u.unlUntil == null ? "" : u.unlUntil.toString(),
                "latitude", u.lat == null ? "" : u.lat.toString(), "longitude", u.lon == null ? "" : u.lon.toString(),
                "city", u.city, "country", u.country, "remote", u.remote));
            return json(m);
        });
        r("usuarios/app_infos_new", 1, q -> {
            User u = tok(q.a(0));
            long since = now() - 30 * Store.DAY_MS;
            int visitas = 0;
            for (Act v : s.visits.values()) {
                if (v.to == u.id) {
                    visitas += (int) v.times.stream().filter(t -> t >= since).count();
                }
            }
            long days = (now() - u.created) / Store.DAY_MS;
            return json(obj("visitasmes", String.valueOf(visitas), "diasregistrado", String.valueOf(days),
                "tipocuenta", Store.tipoCuenta(u), "safecontent", u.safeContent));
        });
        r("usuarios/app_save_location_new", 0, q -> {
            User u = tok(q.p("user_token"));
            Double lat = Store.num(q.p("latitude"));
            Double lon = Store.num(q.p("longitude"));
            if (lat != null && lon != null) {
                if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
                    return fail(400, "coordenadas");
                }
                u.lat = lat;
                u.lon = lon;
            }
            if (q.q.containsKey("city")) {
                u.city = q.p("city");
            }
            if (q.q.containsKey("country")) {
                u.country = q.p("country");
            }
            return ok();
        });
    }

    private static Map<String, Object> practica(int id, String user) {
        return obj("practica_nombre", Store.PRACTICES[id - 1], "practica_id", id, "practica_user", user);
    }

    private static int practica(String v) {
        Double d = Store.num(v);
        if (d == null || d < 1 || d > Store.PRACTICES.length) {
            throw new Fail(fail(400, "practica"));
        }
        return d.intValue();
    }

    private Resp update(User u, String type, String v) {
        String t = v.trim();
        switch (type) {
            case "user_birthdate" -> {
                LocalDate d = Store.date(t);
                if (d == null || Store.age(birthUser(d)) < 18) {
                    return fail(400, type);
                }
                u.birth = d;
            }
            case "user_body" -> u.body = pick(BODIES, t, type);
            case "user_condition" -> u.condition = pick(CONDITIONS, t, type);
            case "user_ethnicy" -> u.ethnicy = pick(ETHNICIES, t, type);
            case "user_role" -> u.role = pick(ROLES, t, type);
            case "user_safe" -> u.safe = pick(SAFES, t, type);
            case "user_height" -> u.height = measure(t, 90, 260, type);
            case "user_weight" -> u.weight = measure(t, 30, 300, type);
            case "user_system" -> u.system = pick(Set.of("metrico", "imperial"), t, type);
            case "oculta_distancia" -> u.ocultaDist = pick(Set.of("0", "1"), t, type);
            case "explorar" -> u.explorar = pick(Set.of("0", "1"), t, type);
            case "tipo_privacidad" -> u.privacidad = pick(Set.of("1", "2"), t, type);
            case "safecontent" -> u.safeContent = "1".equals(pick(Set.of("0", "1"), t, type));
            case "user_description" -> u.desc = v;
            case "user_email" -> {
                User o = s.byEmail(t);
                if (!t.contains("@") || (o != null && o != u)) {
                    return fail(409, type);
                }
                u.email = t;
            }
            case "user_nickname" -> {
                User o = s.byNick(t);
                if (t.isEmpty() || (o != null && o != u)) {
                    return fail(409, type);
                }
                u.nick = t;
            }
            default -> {
                return fail(400, "type");
            }
        }
        return ok();
    }

    private static String pick(Set<String> allowed, String v, String type) {
        if (!v.isEmpty() && !allowed.contains(v)) {
            throw new Fail(fail(400, type));
        }
        return v;
    }

    private static String measure(String v, int min, int max, String type) {
        Double d = Store.num(v);
        if (d == null || d < min || d > max) {
            throw new Fail(fail(400, type));
        }
        return String.valueOf(Math.round(d));
    }

    // ------------------------------------------------------------------------------ grid

    private void grid() {
        r("usuarios/app_perfiles_cerca_android_6", 1, q -> {
            User me = tok(q.a(0));
            return json(search(me, q, u -> true, me.lat, me.lon, nearest(me.lat, me.lon), "true".equals(q.p("tienepro"))));
        });
        r("usuarios/app_nuevos_android_6", 1, q -> {
            User me = tok(q.a(0));
            long since = now() - 30 * Store.DAY_MS;
            return json(search(me, q, u -> u.created >= since, me.lat, me.lon,
                Comparator.comparingLong((User u) -> -u.created), "true".equals(q.p("tienepro"))));
        });
        r("usuarios/app_viaje_cerca_android_6", 1, q -> {
            User me = tok(q.a(0));
            Double lat = Store.num(q.p("viaje_latitud"));
            Double lon = Store.num(q.p("viaje_longitud"));
            if (lat == null || lon == null || (lat == 0 && lon == 0)) {
                lat = me.lat;
                lon = me.lon;
            }
            return json(search(me, q, u -> "1".equals(u.explorar), lat, lon, nearest(lat, lon), true));
        });
        r("usuarios/app_resultados_practica_android_nueva_51", 0, q -> {
            User me = tok(q.p("user_token"));
            int p = practica(q.p("practica_id"));
            return json(search(me, q, u -> u.practices.contains(p), me.lat, me.lon, nearest(me.lat, me.lon),
                "true".equals(q.p("tienepro"))));
        });
    }

    private static Comparator<User> nearest(Double lat, Double lon) {
        return Comparator.comparingDouble((User u) -> {
            Double k = Store.km(lat, lon, u.lat, u.lon);
            return k == null ? Double.MAX_VALUE : k;
        }).thenComparingLong(u -> -u.lastActive);
    }

    /** The grid queries: every visible user that passes the filters the app sends, in order, limited. */
    private List<Object> search(User me, Req q, Predicate<User> extra, Double lat, Double lon, Comparator<User> order,
                                boolean saysPro) {
        List<User> hits = new ArrayList<>();
        boolean onlyVerified = "true".equals(q.p("filter_verificados")) || (me.subvalidado && isPro(me));
        for (User u : s.users.values()) {
            if (Store.visible(me, u) && extra.test(u) && passes(u, q) && (!onlyVerified || u.validado)) {
                hits.add(u);
            }
        }
        hits.sort(order);
        int limit = saysPro && isPro(me) ? 300 : 100;
        List<Object> l = new ArrayList<>();
        for (User u : hits.subList(0, Math.min(limit, hits.size()))) {
            l.add(Store.gridUser(me, u, lat, lon));
        }
        return l;
    }

    private static boolean passes(User u, Req q) {
        if ("true".equals(q.p("filter_conectados")) && !Store.online(u)) {
            return false;
        }
        if ("true".equals(q.p("filter_picture")) && Store.approvedPrincipal(u) == null) {
            return false;
        }
        if ("true".equals(q.p("filter_recientes")) && now() - Math.max(u.lastActive, u.created) > Store.DAY_MS) {
            return false;
        }
        String[][] eq = {{"filter_condition", u.condition}, {"filter_body", u.body}, {"filter_ethnicy", u.ethnicy},
            {"filter_role", u.role}, {"filter_safe", u.safe}};
        for (String[] f : eq) {
            if (set(q.p(f[0])) && !q.p(f[0]).equalsIgnoreCase(f[1])) {
                return false;
            }
        }
        Object[][] ranges = {{"filter_edad", u.birth == null ? null : (double) Store.age(u)},
            {"filter_altura", Store.num(u.height)}, {"filter_peso", Store.num(u.weight)}};
        for (Object[] f : ranges) {
            Double v = (Double) f[1];
            Double min = set(q.p(f[0] + "_min")) ? Store.num(q.p(f[0] + "_min")) : null;
            Double max = set(q.p(f[0] + "_max")) ? Store.num(q.p(f[0] + "_max")) : null;
            if ((min != null || max != null) && (v == null || (min != null && v < min) || (max != null && v > max))) {
                return false;
            }
        }
        String name = q.p("filter_name");
        if (set(name) && !u.nick.toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) {
            return false;
        }
        String desc = q.p("filter_description");
        return !set(desc) || u.desc.toLowerCase(Locale.ROOT).contains(desc.toLowerCase(Locale.ROOT));
    }

    // ------------------------------------------------------------------------------ favourites, visits, taps, match

    private void relations() {
        r("listas/app_favoritos_android_6", 1, q -> {
            User me = tok(q.a(0));
            List<Integer> ids = new ArrayList<>(me.favs.keySet());
            List<Object> l = new ArrayList<>();
            for (int i = ids.size() - 1; i >= 0; i--) {
                User u = s.users.get(ids.get(i));
                if (u != null && Store.visible(me, u)) {
                    l.add(Store.gridUser(me, u, me.lat, me.lon));
                }
            }
            return json(l);
        });
        r("listas/app_fav_exist", 2, q -> json(obj("favorito", id(q.a(0)).favs.containsKey(id(q.a(1)).id))));
        r("listas/app_add_fav", 2, q -> {
            User me = s.byTokenOrId(q.a(0));
            User u = live(s.byId(q.a(1)));
            if (me == null || u == null || !Store.visible(me, u)) {
                return text("0");
            }
            me.favs.remove(u.id);
            me.favs.put(u.id, now());
            return text("1");
        });
        r("listas/app_delete_fav", 2, q -> {
            User me = s.byTokenOrId(q.a(0));
            User u = s.byId(q.a(1));
            return text(me != null && u != null && me.favs.remove(u.id) != null ? "1" : "0");
        });
        r("usuarios/app_visita", 2, q -> {
            User me = id(q.a(0));
            User u = other(me, q.a(1));
            if (u.id != me.id) {
                Act v = s.visits.get(me.id + ">" + u.id);
                if (v == null) {
                    s.visits.put(me.id + ">" + u.id, new Act(me.id, u.id));
                } else {
                    v.time = now();
                    v.count++;
                    v.times.add(v.time);
                }
            }
            return ok();
        });
        r("usuarios/app_mis_visitas_android_6", 1, q -> json(activity(tok(q.a(0)), s.visits.values(), false)));
        r("usuarios/app_les_pongo_android_6", 1, q -> json(activity(tok(q.a(0)), s.taps.values(), true)));
        r("usuarios/app_me_pones_number", 1, q -> {
            User me = tok(q.a(0));
            int n = 0;
            for (Act t : s.taps.values()) {
                User u = s.users.get(t.from);
                if (t.to == me.id && !t.seen && u != null && Store.visible(me, u)) {
                    n++;
                }
            }
            return json(obj("cont_mepones", String.valueOf(n)));
        });
        r("usuarios/app_me_pones_envi", 2, q -> json(obj("mePones", s.taps.containsKey(id(q.a(0)).id + ">" + id(q.a(1)).id))));
        r("notificaciones/enviar_v2_new/1", 3, q -> {
            User me = id(q.a(1));
            User u = other(me, q.a(0));
            tap(me, u, q.p("content"));
            return ok();
        });
        r("notificaciones/app_tap_perfil_new", 2, q -> {
            User me = id(q.a(0));
            User u = id(q.a(1));
            if (s.taps.remove(me.id + ">" + u.id) != null) {
                return text("filasborradas2");
            }
            if (u.id == me.id || Store.blocked(me, u)) {
                return text("taprechazado");
            }
            tap(me, u, "");
            return text("tapenviado");
        });
        r("usuarios/app_match_calculator_new", 1, q -> {
            User me = id(q.p("user_id"));
            User u = other(me, q.a(0));
            int sc = Store.score(me, u);
            if (u.id != me.id && !me.matchRemoved.contains(u.id)) {
                me.matches.put(u.id, sc);
            }
            return json(obj("ok", true, "match_porcentaje", String.valueOf(sc)));
        });
        r("usuarios/app_match_megacalc_new", 0, q -> {
            User me = id(q.p("user_id"));
            me.matches.clear();
            for (User u : s.users.values()) {
                int sc = Store.visible(me, u) && !me.matchRemoved.contains(u.id) ? Store.score(me, u) : 0;
                if (sc >= 40) {
                    me.matches.put(u.id, sc);
                }
            }
            return json(obj("ok", true, "matches", me.matches.size()));
        });
        r("usuarios/app_match_match_new", 0, q -> {
            User me = id(q.p("user_id"));
            List<User> l = users(me, me.matches.keySet());
            l.sort(Comparator.comparingInt((User u) -> -me.matches.get(u.id)));
            return listOrNull(matchList(me, l));
        });
        r("usuarios/app_match_visitas_new", 0, q -> {
            User me = id(q.p("user_id"));
            List<Integer> ids = new ArrayList<>();
            for (Act v : s.visits.values()) {
                if (v.to == me.id) {
                    ids.add(v.from);
                }
            }
            List<User> l = users(me, ids);
            l.sort(Comparator.comparingInt((User u) -> -visitsFrom(u, me)));
            return listOrNull(matchList(me, l));
        });
        r("usuarios/app_match_interes_new", 0, q -> {
            User me = id(q.p("user_id"));
            Set<Integer> ids = new LinkedHashSet<>();
            for (Act t : s.taps.values()) {
                if (t.to == me.id) {
                    ids.add(t.from);
                }
            }
            for (User u : s.users.values()) {
                if (u.favs.containsKey(me.id)) {
                    ids.add(u.id);
                }
            }
            List<User> l = users(me, ids);
            l.sort(Comparator.comparingInt((User u) -> -Store.score(me, u)));
            return listOrNull(matchList(me, l));
        });
        r("usuarios/app_eliminar_match_new", 0, q -> {
            User me = id(q.p("user_id"));
            User u = id(q.p("match_id"));
            me.matches.remove(u.id);
            me.matchRemoved.add(u.id);
            return ok();
        });
    }

    private void tap(User from, User to, String content) {
        Act t = s.taps.get(from.id + ">" + to.id);
        if (t == null) {
            t = new Act(from.id, to.id);
            s.taps.put(from.id + ">" + to.id, t);
        } else {
            t.time = now();
            t.count++;
            t.seen = false;
        }
        t.content = content;
    }

    /** Visits or taps received by me, newest first; taps get marked seen. */
    private List<Object> activity(User me, Collection<Act> acts, boolean markSeen) {
        List<Act> l = new ArrayList<>();
        for (Act a : acts) {
            User u = s.users.get(a.from);
            if (a.to == me.id && u != null && Store.visible(me, u)) {
                l.add(a);
                a.seen |= markSeen;
            }
        }
        l.sort(Comparator.comparingLong((Act a) -> -a.time));
        List<Object> out = new ArrayList<>();
        for (Act a : l) {
            out.add(Store.activityUser(me, s.users.get(a.from), a.time));
        }
        return out;
    }

    private List<User> users(User me, Collection<Integer> ids) {
        List<User> l = new ArrayList<>();
        for (int i : new LinkedHashSet<>(ids)) {
            User u = s.users.get(i);
            if (u != null && Store.visible(me, u)) {
                l.add(u);
            }
        }
        return l;
    }

    private int visitsFrom(User from, User to) {
        Act v = s.visits.get(from.id + ">" + to.id);
        return v == null ? 0 : v.count;
    }

    private List<Object> matchList(User me, List<User> l) {
        List<Object> out = new ArrayList<>();
        for (User u : l) {
            Integer pct = me.matches.get(u.id);
            out.add(obj("match_image", Store.photoToken(u), "match_nombre", u.nick,
                "match_estado", Store.online(u) ? "Online" : "Offline", "match_condicion", u.condition,
                "match_id", u.sid(), "match_fechanacimiento", String.valueOf(Store.age(u)),
                "match_porcentaje", String.valueOf(pct == null ? Store.score(me, u) : pct),
                "match_visitas", String.valueOf(visitsFrom(u, me))));
        }
        return out;
    }

    // ------------------------------------------------------------------------------ conversations

    private void chat() {
        r("conversaciones/app_lista_v3", 1, q -> json(conversations(tok(q.a(0)), false)));
        r("conversaciones/app_lista_android", 1, q -> json(conversations(tok(q.a(0)), false)));
        r("conversaciones/app_lista_android_todas", 1, q -> json(conversations(tok(q.a(0)), true)));
        r("conversaciones/app_oculta_conv_new", 1, q -> {
            User me = id(q.p("fromId"));
            Conv c = s.convs.get(q.a(0));
            if (c == null || (c.a != me.id && c.b != me.id)) {
                return fail(404, "conversacion");
            }
            c.hidden.add(me.id);
            return ok();
        });
        r("conversaciones/app_recibe_id_conv", 2, q -> {
            User me = id(q.a(0));
            return json(obj("conv_id", s.conv(me, other(me, q.a(1))).id));
        });
        r("conversaciones/app_push", 1, q -> {
            User me = id(q.p("int_1"));
            return json(List.of(s.convUser(me, s.conv(me, other(me, q.a(0))))));
        });
        r("conversaciones/app_message_hook", 0, this::hook);
        r("conversaciones/app_message_hook_unread_v2", 0, this::hook);
        r("conversaciones/app_borrar_mensaje_new", 2, q -> {
            User me = id(q.a(0));
            Conv c = convOf(me, q.a(1));
            String lon = q.p("localizacionzita");
            String texto = q.p("texto");
            String hash = q.p("imagehash");
            int before = c.msgs.size();
            c.msgs.removeIf(m -> m.from == me.id && (!lon.isEmpty() ? !m.lat.isEmpty() && m.lon.equals(lon)
                : !hash.isEmpty() ? m.imagehash.equals(hash)
                : !texto.isEmpty() ? m.imagehash.isEmpty() && m.text.equals(texto)
                : ALBUM_TEXTS.contains(m.text)));
            return json(obj("ok", true, "borrados", before - c.msgs.size()));
        });
        r("conversaciones/app_media_destinatario_new", 0, q -> {
            User me = id(q.p("user_id"));
            List<Object> l = new ArrayList<>();
            for (Img i : chatImages(convOf(me, q.p("destinatario_id")))) {
                l.add(Store.privImage(i));
            }
            return json(trailer(l, Store.privPlaceholder()));
        });
        r("conversaciones/app_media_chat_new", 2, q -> {
            List<Object> l = new ArrayList<>();
            for (Img i : chatImages(convOf(id(q.a(0)), q.a(1)))) {
                l.add(Store.imageUser(i));
            }
            return json(l);
        });
        r("conversaciones/app_chats_new", 2, q -> {
            Conv c = convOf(id(q.a(0)), q.a(1));
            List<Object> l = new ArrayList<>();
            for (Msg m : c.msgs) {
                l.add(Store.message(m));
            }
            return json(l);
        });
        r("conversaciones/app_entrada_conv_new", 2, q -> {
            User me = id(q.a(0));
            Conv c = convOf(me, q.a(1));
            c.hidden.remove(me.id);
            return json(obj("ok", true, "leidos", Store.markRead(c, me)));
        });
        r("conversaciones/app_read_all_new", 2, q -> {
            User me = id(q.a(1));
            return json(obj("ok", true, "leidos", Store.markRead(convOf(me, q.a(0)), me)));
        });
        r("conversaciones/app_on_read_new", 2, q -> {
            User me = id(q.a(1));
            Conv c = convOf(me, q.a(0));
            Store.markRead(c, me);
            return json(obj("leido", lastRead(c, me)));
        });
        r("conversaciones/app_check_leido_new", 2, q -> {
            User me = id(q.a(0));
            return text(String.valueOf(lastRead(convOf(me, q.a(1)), me)));
        });
        r("usuarios/app_user_chat_data_new", 2, q -> {
            User me = tok(q.a(1));
            User u = other(me, q.a(0));
            Map<String, Object> g = Store.gridUser(me, u, me.lat, me.lon);
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : g.entrySet()) {
                m.put(e.getKey(), String.valueOf(e.getValue()));
            }
            m.put("user_description", u.desc);
            return json(m);
        });
        r("usuarios/app_agrega_favorita_new", 0, q -> {
            User me = id(q.p("user_id"));
            if (q.p("frase").trim().isEmpty()) {
                return fail(400, "frase");
            }
            me.frases.put(String.valueOf(s.nextFrase++), q.p("frase"));
            return ok();
        });
        r("usuarios/app_get_favoritas_new", 1, q -> {
            User me = id(q.a(0));
            List<Object> l = new ArrayList<>();
            me.frases.forEach((k, v) -> l.add(obj("frase_id", k, "frase", v)));
            return json(trailer(l, obj("frase_id", "0", "frase", "")));
        });
        r("usuarios/app_delete_favorita_new", 0, q -> {
            for (User u : s.users.values()) {
                if (u.frases.remove(q.p("frase_id")) != null) {
                    return ok();
                }
            }
            return fail(404, "frase");
        });
    }

    /** C7/C8: what persists a message; the socket copy of the same message is merged. */
    private Resp hook(Req q) {
        User from = id(q.p("fromId"));
        User to = other(from, q.p("toId"));
        Msg m = s.addMessage(from, to, q.p("message"), q.q, "hook");
        return json(obj("ok", true, "unique_id", m.id));
    }

    private List<Object> conversations(User me, boolean all) {
        List<Conv> l = new ArrayList<>();
        for (Conv c : s.convs.values()) {
            if ((c.a == me.id || c.b == me.id) && !c.msgs.isEmpty() && (all || !c.hidden.contains(me.id))) {
                User o = live(s.users.get(c.other(me.id)));
                if (o != null && !Store.blocked(me, o)) {
                    l.add(c);
                }
            }
        }
        l.sort(Comparator.comparingLong((Conv c) -> -c.modified()));
        List<Object> out = new ArrayList<>();
        for (Conv c : l) {
            out.add(s.convUser(me, c));
        }
        return out;
    }

    private List<Img> chatImages(Conv c) {
        Set<Img> l = new LinkedHashSet<>();
        for (Msg m : c.msgs) {
            Img i = s.images.get(m.imagehash);
            if (i != null) {
                l.add(i);
            }
        }
        return new ArrayList<>(l);
    }

    /** Whether the last message me sent in c has been read. */
    private static boolean lastRead(Conv c, User me) {
        for (int i = c.msgs.size() - 1; i >= 0; i--) {
            if (c.msgs.get(i).from == me.id) {
                return c.msgs.get(i).read;
            }
        }
        return false;
    }

    /** The lists whose last element the app drops get one more element (api.md §0). */
    private static List<Object> trailer(List<Object> l, Object last) {
        if (!l.isEmpty()) {
            l.add(last);
        }
        return l;
    }


    // ------------------------------------------------------------------------------ albums, private images

    private void albums() {
        r("usuarios/app_imagenes_privadas", 1, q -> json(privList(tok(q.a(0)).priv)));
        r("usuarios/app_borrar_imagen_privada_v2_new", 0, q -> removeOwn(q, Set.of("priv", "album")));
        r("usuarios/app_getalbum", 1, q -> json(obj("album_id", s.albumOf(tok(q.a(0))))));
        r("usuarios/app_imagenes_album", 2, q -> {
            User me = tok(q.a(0));
            if (!q.a(1).equals(s.albumOf(me))) {
                return fail(403, "album");
            }
            return json(trailer(privList(me.album), Store.privPlaceholder()));
        });
        r("usuarios/app_existe_album", 1, q -> json(obj("hayfotos", !id(q.a(0)).album.isEmpty())));
        r("usuarios/app_fotos_album", 1, q -> json(obj("hayfotos", !tok(q.a(0)).album.isEmpty())));
        r("usuarios/app_hay_acceso_album", 2, q -> json(obj("hayacceso", tok(q.a(0)).albumGrants.containsKey(id(q.a(1)).id))));
        r("usuarios/app_tengo_acceso_album", 2, q -> {
            User owner = id(q.a(0));
            User viewer = id(q.a(1));
            return json(obj("hayacceso", access(owner, viewer), "hayfotos", !owner.album.isEmpty()));
        });
        r("usuarios/app_acceso_album", 2, q -> {
            User me = tok(q.a(0));
            User u = other(me, q.a(1));
            me.albumGrants.put(u.id, now());
            return ok();
        });
        r("usuarios/app_denegar_album", 2, q -> {
            User me = tok(q.a(0));
            me.albumGrants.remove(id(q.a(1)).id);
            return ok();
        });
        r("usuarios/app_descompartir_new", 1, q -> {
            User me = tok(q.p("user_token"));
            me.albumGrants.remove(id(q.a(0)).id);
            return ok();
        });
        r("usuarios/app_images_album_access", 2, q -> {
            User owner = id(q.a(0));
            User viewer = id(q.a(1));
            List<Object> l = new ArrayList<>();
            if (access(owner, viewer)) {
                for (Img i : owner.album) {
                    l.add(Store.imageUser(i));
                }
            }
            return listOrNull(l);
        });
        r("usuarios/app_comparto", 1, q -> {
            User me = tok(q.a(0));
            return json(grants(me, me.albumGrants));
        });
        r("usuarios/app_comparten", 1, q -> {
            User me = tok(q.a(0));
            Map<Integer, Long> from = new LinkedHashMap<>();
            for (User u : s.users.values()) {
                if (u.albumGrants.containsKey(me.id)) {
                    from.put(u.id, u.albumGrants.get(me.id));
                }
            }
            return json(grants(me, from));
        });
    }

    private static boolean access(User owner, User viewer) {
        return owner.id == viewer.id || (owner.albumGrants.containsKey(viewer.id) && !Store.blocked(owner, viewer));
    }

    private List<Object> grants(User me, Map<Integer, Long> m) {
        List<Map.Entry<Integer, Long>> l = new ArrayList<>(m.entrySet());
        l.sort(Comparator.comparingLong((Map.Entry<Integer, Long> e) -> -e.getValue()));
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : l) {
            User u = s.users.get(e.getKey());
            if (u != null && Store.visible(me, u)) {
                out.add(Store.activityUser(me, u, e.getValue()));
            }
        }
        return out;
    }

    private static List<Object> privList(List<Img> imgs) {
        List<Object> l = new ArrayList<>();
        for (Img i : imgs) {
            l.add(Store.privImage(i));
        }
        return l;
    }

    private Resp removeOwn(Req q, Set<String> kinds) {
        User me = id(q.p("user_id"));
        Img i = s.images.get(q.p("image_id"));
        if (i == null || i.owner != me.id || !kinds.contains(i.kind)) {
            return fail(404, "imagen");
        }
        s.removeImage(i);
        return ok();
    }

    // ------------------------------------------------------------------------------ blocks and reports

    private void blocks() {
        r("bloqueados/app_bloqueados", 1, q -> {
            User me = tok(q.a(0));
            List<Object> l = new ArrayList<>();
            for (int id : me.blocks.keySet()) {
                User u = s.users.get(id);
                if (u != null) {
                    l.add(obj("bloqueado_nickname", u.nick, "bloqueado_id", u.sid(),
                        "bloqueado_image_thumb", Store.path(Store.photoToken(u), "mini"), "incidental", Store.incidental(u)));
                }
            }
            return json(trailer(l, obj("bloqueado_nickname", "", "bloqueado_id", "0",
                "bloqueado_image_thumb", Store.path(Store.NO_PHOTO, "mini"), "incidental", false)));
        });
        r("bloqueados/app_bloquear_new_paso_1", 2, q -> {
            User me = tok(q.a(0));
            block(me, id(q.a(1)));
            return ok();
        });
        r("bloqueados/app_bloquear_new_paso_2", 2, q -> {
            User me = tok(q.a(0));
            User u = id(q.a(1));
            if (!me.blocks.containsKey(u.id)) {
                return fail(409, "paso_1");
            }
            me.favs.remove(u.id);
            u.favs.remove(me.id);
            me.albumGrants.remove(u.id);
            u.albumGrants.remove(me.id);
            me.matches.remove(u.id);
            u.matches.remove(me.id);
            s.conv(me, u).hidden.add(me.id);
            return ok();
        });
        r("bloqueados/app_desbloquear_new", 1, q -> {
            User me = id(q.p("fromId"));
            return me.blocks.remove(id(q.a(0)).id) != null ? ok() : fail(404, "bloqueo");
        });
        r("bloqueados/app_report_user_new", 0, q -> {
            User me = tok(q.p("user_token"));
            User u = id(q.p("report_user"));
            block(me, u);
            s.reports.add(obj("from", me.sid(), "to", u.sid(), "text", q.p("text"), "at", Store.fmt(now())));
            return ok();
        });
    }

    private static void block(User me, User u) {
        if (u.id == me.id || u.id == Store.SUPPORT_ID) {
            throw new Fail(fail(400, "bloqueo"));
        }
        me.blocks.putIfAbsent(u.id, now());
    }

    // ------------------------------------------------------------------------------ Pro, gifts, verification

    private void pro() {
        r("usuarios/app_es_pro", 1, q -> {
            User u = tok(q.a(0));
            return json(obj("es_pro", isPro(u), "es_unlimited", Store.isUnl(u), "es_vitalicio", Store.isVita(u)));
        });
        r("usuarios/app_update_pro_android_new", 0, q -> {
            User u = tok(q.p("user_token"));
            u.proUntil = expires(q);
            return json(obj("ok", true, "expires", u.proUntil.toString()));
        });
        r("usuarios/app_update_unlimited_android_new", 0, q -> {
            User u = tok(q.p("user_token"));
            u.unlUntil = expires(q);
            return json(obj("ok", true, "expires", u.unlUntil.toString()));
        });
        r("usuarios/app_update_vitalicio_android_new", 0, q -> {
            tok(q.p("user_token")).vitalicio = true;
            return ok();
        });
        r("usuarios/app_update_vitalicio_unlimited_android_new", 0, q -> {
            tok(q.p("user_token")).vitalicioUnl = true;
            return ok();
        });
        r("usuarios/app_activa_subvalidado", 1, q -> {
            User u = tok(q.a(0));
            if (!isPro(u)) {
                return fail(403, "pro");
            }
            u.subvalidado = true;
            return ok();
        });
        r("usuarios/app_desactiva_subvalidado", 1, q -> {
            tok(q.a(0)).subvalidado = false;
            return ok();
        });
        r("suscripciones/app_comprueba_regalar", 1, q -> json(obj("respuesta", giftable(live(s.byId(q.a(0)))))));
        r("suscripciones/app_regala_pro", 2, q -> gift(q, "PRO"));
        r("suscripciones/app_regala_unk", 2, q -> gift(q, "UNLIMITED"));
        r("suscripciones/app_comprueba_regalo", 1, q -> json(obj("respuesta", pendingGift(id(q.a(0)), "") != null)));
        r("suscripciones/app_datos_regalo", 1, q -> {
            Gift g = pendingGift(id(q.a(0)), "");
            if (g == null) {
                return fail(404, "regalo");
            }
            User from = s.users.get(g.from);
            return json(obj("remitente", from == null ? "" : from.nick, "remitente_id", String.valueOf(g.from),
                "tipo", g.tipo, "giftid", g.tipo, "idregalo", g.id, "fecha", Store.fmt(g.time)));
        });
        r("suscripciones/app_activa_regalo_new", 1, q -> {
            User u = id(q.a(0));
            Gift g = pendingGift(u, q.p("idregalo"));
            if (g == null) {
                return fail(404, "regalo");
            }
            g.used = true;
            LocalDate base = Store.today();
            if (g.tipo.equals("PRO")) {
                u.proUntil = (u.proUntil != null && u.proUntil.isAfter(base) ? u.proUntil : base).plusDays(30);
                return json(obj("ok", true, "tipo", g.tipo, "expires", u.proUntil.toString()));
            }
            u.unlUntil = (u.unlUntil != null && u.unlUntil.isAfter(base) ? u.unlUntil : base).plusDays(30);
            return json(obj("ok", true, "tipo", g.tipo, "expires", u.unlUntil.toString()));
        });
    }

    private static LocalDate expires(Req q) {
        LocalDate d = Store.date(q.p("expires"));
        if (d == null) {
            throw new Fail(fail(400, "expires"));
        }
        return d;
    }

    private boolean giftable(User u) {
        return u != null && u.id != Store.SUPPORT_ID && !Store.isUnl(u) && !Store.isVita(u) && pendingGift(u, "") == null;
    }

    private Resp gift(Req q, String tipo) {
        User from = id(q.a(0));
        User to = other(from, q.a(1));
        if (to.id == from.id || !giftable(to)) {
            return fail(409, "regalo");
        }
        Gift g = new Gift(String.valueOf(s.nextGift++), from.id, to.id, tipo);
        s.gifts.add(g);
        return json(obj("ok", true, "idregalo", g.id));
    }

    private Gift pendingGift(User u, String id) {
        for (Gift g : s.gifts) {
            if (g.to == u.id && !g.used && (id.isEmpty() || g.id.equals(id))) {
                return g;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------------------ uploads, media, pages, third party

    private void media() {
        r("usuarios/app_agregar_imagen", 1, q -> {
            User u = tok(q.a(0));
            return u.principal == null ? principal(u, q) : secondary(u, q);
        });
        r("usuarios/app_agregar_imagen_principal", 1, q -> principal(tok(q.a(0)), q));
        r("usuarios/app_agregar_imagen_secundaria", 1, q -> secondary(tok(q.a(0)), q));
        r("usuarios/app_agregar_imagen_privada", 1, q -> {
            User u = tok(q.a(0));
            Img i = s.addImage(u, "priv", part(q, "file"), "aprobada");
            u.priv.add(i);
            return json(obj("ok", true, "user_image", i.token));
        });
        r("usuarios/app_agregar_imagen_privada_album", 1, q -> {
            User u = tok(q.a(0));
            if (!q.p("album_id").equals(s.albumOf(u))) {
                return fail(403, "album");
            }
            Img i = s.addImage(u, "album", part(q, "file"), "aprobada");
            u.album.add(i);
            return json(obj("ok", true, "user_image", i.token));
        });
        r("usuarios/app_agregar_audio", 1, q -> {
            tok(q.a(0));
            String name = Store.hex();
            s.audio.put(name, part(q, "audio").data);
            return json(obj("audio", name));
        });
        r("usuarios/app_image_principal_user_android_v2", 1, q -> {
            User u = id(q.a(0));
            return json(u.principal != null ? Store.imageUser(u.principal)
                : obj("user_image", Store.NO_PHOTO, "aprobada", false, "rechazada", false, "incidental", false));
        });
        r("usuarios/app_todas_images_user_v2", 1, q -> {
            List<Object> l = new ArrayList<>();
            for (Img i : id(q.a(0)).secondary) {
                l.add(Store.imageUser(i));
            }
            return json(l);
        });
        r("usuarios/app_images_user_v2", 1, q -> {
            User u = id(q.a(0));
            List<Object> l = new ArrayList<>();
            List<Img> all = new ArrayList<>();
            if (u.principal != null) {
                all.add(u.principal);
            }
            all.addAll(u.secondary);
            for (Img i : all) {
                if ("aprobada".equals(i.state)) {
                    l.add(Store.imageUser(i));
                }
            }
            return listOrNull(trailer(l, obj("user_image", Store.NO_PHOTO, "aprobada", false, "rechazada", false,
                "incidental", false)));
        });
        r("usuarios/app_borrar_imagen_v2_new", 0, q -> removeOwn(q, Set.of("principal", "secondary")));
        r("usuarios/app_moderar_new", 0, q -> {
            if (!q.p("image_id").isEmpty()) {
                Img i = s.images.get(q.p("image_id"));
                if (i == null) {
                    return fail(404, "imagen");
                }
                if (!q.p("estado").isEmpty()) {
                    i.state = pick(Set.of("aprobada", "rechazada", "pendiente"), q.p("estado"), "estado");
                }
                if (!q.p("incidental").isEmpty()) {
                    i.incidental = "1".equals(q.p("incidental"));
                }
            }
            if (!q.p("user_id").isEmpty()) {
                id(q.p("user_id")).validado = "1".equals(q.p("validado"));
            }
            return ok();
        });

        r("images/getToken", -1, q -> {
            Img i = s.images.get(q.a(0));
            if (i != null) {
                return Http.bytes(i.type, i.data);
            }
            boolean png = q.path().endsWith(".png");
            if (q.a(0).equals(Store.NO_PHOTO)) {
                return Http.bytes(png ? "image/png" : "image/jpeg", Media.avatar(png, 0x9e9e9e));
            }
            if (q.a(0).equals(Store.SUPPORT_AVATAR)) {
                return Http.bytes(png ? "image/png" : "image/jpeg", Media.avatar(png, 0xff7a00));
            }
            return Http.notFound();
        });
        r("app/webroot/audio", 1, q -> {
            byte[] b = s.audio.get(q.a(0).replaceFirst("\\.m4a$", ""));
            return b == null ? Http.notFound() : Http.bytes("audio/mp4", b);
        });
        r("app/webroot/img", 1, q -> Http.bytes("image/jpeg", Media.background()));
        r("maps/api/staticmap", 0, q -> Http.bytes("image/png", Media.map(q.p("size"))));
        r("v1/deliveries", 0, q -> {
            if (!"POST".equals(q.method)) {
                return fail(405, "method");
            }
            s.deliveries.add(new String(q.body, StandardCharsets.UTF_8));
            return json(obj("success", true, "deliveries", s.deliveries.size()));
        });
        r("v1/gifs/search", 0, q -> {
            String term = q.p("q").trim();
            Double n = Store.num(q.p("limit"));
            List<Object> l = new ArrayList<>();
            for (int i = 0; !term.isEmpty() && i < (n == null ? 10 : Math.max(0, Math.min(25, n.intValue()))); i++) {
                String id = java.util.Base64.getUrlEncoder().withoutPadding()
                    .encodeToString((term + "\n" + i).getBytes(StandardCharsets.UTF_8));
                String url = "https://media.giphy.com/media/" + id + "/giphy.gif";
                l.add(obj("id", id, "title", term, "url", url,
                    "images", obj("original", obj("url", url, "width", "200", "height", "200"))));
            }
            return json(obj("data", l));
        });
        r("media", 2, q -> q.a(0).isEmpty() ? Http.notFound() : Http.bytes("image/gif", Media.gif(q.a(0))));
        for (String lang : new String[]{"", "_es", "_en", "_ca"}) {
            String l = lang.isEmpty() ? "es" : lang.substring(1);
            r("usuarios/app_conditions" + lang, 0, q -> Http.html(Media.page("conditions", l)));
            r("usuarios/app_privacy" + lang, 0, q -> Http.html(Media.page("privacy", l)));
            if (!lang.isEmpty()) {
                r("usuarios/app_ayuda" + lang, 0, q -> Http.html(Media.page("help", l)));
            }
        }
        r("paginas/app_terms_es", 0, q -> Http.html(Media.page("conditions", "es")));
        r("paginas/app_privacy_es", 0, q -> Http.html(Media.page("privacy", "es")));
    }

    private static Part part(Req q, String name) {
        Part p = q.files.get(name);
        if (p == null || p.data.length == 0) {
            throw new Fail(fail(400, name));
        }
        return p;
    }

    private Resp principal(User u, Req q) {
        Part p = part(q, "file");
        if (u.principal != null) {
            s.removeImage(u.principal);
        }
        u.principal = s.addImage(u, "principal", p, "pendiente");
        return json(obj("ok", true, "user_image", u.principal.token));
    }

    private Resp secondary(User u, Req q) {
        Part p = part(q, "file");
        if (u.secondary.size() >= 4) {
            return fail(409, "max");
        }
        Img i = s.addImage(u, "secondary", p, "pendiente");
        u.secondary.add(i);
        return json(obj("ok", true, "user_image", i.token));
    }
}
