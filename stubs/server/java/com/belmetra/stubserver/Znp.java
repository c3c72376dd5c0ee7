// Stand-in replacement for the backend, used in tests and local runs: appointment booking (serviceZnp / serviceZnpDocs).
package com.belmetra.stubserver;

import com.google.gson.*;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static com.belmetra.stubserver.StubServer.*;

final class Znp {
    private static final String NO_TIME = "Нет данных";
    private final StubServer s;
    private final JsonObject d;
    final Map<String, JsonObject> bookings = new LinkedHashMap<>();
    private final Map<String, JsonElement> results = new HashMap<>();
    private int seq;

    Znp(StubServer s, JsonObject data) { this.s = s; this.d = data; }

    JsonElement call(String m, JsonArray p, boolean docs) {
        switch (m) {
            case "getCaptcha": return s.newCaptcha();
            case "checkCaptcha": return s.checkCaptcha(s(p, 0), s(p, 1));
            case "getTerritoryList": {
                JsonArray list = new JsonArray();
                Set<String> ids = new HashSet<>();
                for (JsonElement e : d.getAsJsonArray("territories"))
                    if (Objects.equals(str(e.getAsJsonObject(), "parent"), s(p, 0))) { list.add(obj("id", str(e.getAsJsonObject(), "id"), "title", str(e.getAsJsonObject(), "title"))); ids.add(str(e.getAsJsonObject(), "id")); }
                boolean next = false;
                for (JsonElement e : d.getAsJsonArray("territories")) next |= ids.contains(str(e.getAsJsonObject(), "parent"));
                return obj("list", list, "nextLevel", String.valueOf(next));
            }
            case "getPlaceList": {
                JsonArray list = new JsonArray();
                for (JsonElement e : d.getAsJsonArray("places")) {
                    JsonObject pl = e.getAsJsonObject();
                    if (str(pl, "territoryId").equals(s(p, 0)) && (!docs || pl.getAsJsonArray("documents").size() > 0))
                        list.add(obj("id", str(pl, "id"), "title", str(pl, "title"), "address", str(pl, "address"), "useMfc", str(pl, "useMfc")));
                }
                return obj("list", list);
            }
            case "getSubjectList": {
                JsonArray list = new JsonArray();
                for (JsonElement id : place(s(p, 0), s(p, 1)).getAsJsonArray("subjects")) {
                    JsonObject sub = find(d.getAsJsonArray("subjects"), id.getAsString());
                    list.add(obj("id", str(sub, "id"), "code", str(sub, "code"), "title", str(sub, "title"), "useMfc", "false"));
                }
                return obj("list", list);
            }
            case "getDocumentListByRay": {
                JsonObject pl = place(s(p, 0), s(p, 1));
                JsonArray list = new JsonArray();
                for (JsonElement id : pl.getAsJsonArray("documents")) {
                    JsonObject doc = find(d.getAsJsonArray("documents"), id.getAsString());
                    if (s(p, 2) == null || doc.getAsJsonArray("types").contains(new JsonPrimitive(s(p, 2))))
                        list.add(obj("id", str(doc, "id"), "title", str(doc, "title"), "workDays", str(doc, "workDays"),
                                "minDate", D.format(addWork(pl, LocalDate.now(), doc.get("workDays").getAsInt()))));
                }
                return obj("list", list);
            }
            case "getDateList": {
                JsonObject pl = place(s(p, 0), s(p, 1));
                return ticket("date", G.toJsonTree(docs ? docDates(pl, new JsonArray(), s(p, 2)) : dates(pl)));
            }
            case "getDocDateList": return ticket("date", G.toJsonTree(docDates(place(s(p, 0), s(p, 1)), p.get(2).getAsJsonArray(), s(p, 3))));
            case "getDateListResult": return obj("list", result("date", s(p, 0)));
            case "getTimeList": {
                JsonArray list = new JsonArray();
                Set<String> seen = new HashSet<>();
                for (String[] slot : free(place(s(p, 0), s(p, 1)), date(s(p, 3))))
                    if (seen.add(slot[0])) list.add(obj("roomId", slot[1], "time", slot[0]));
                return ticket("time", list);
            }
            case "getTimeListResult": return obj("list", result("time", s(p, 0)));
            case "requestAppointment": return ticket("appt", new JsonPrimitive(book(o(p, 0), s(p, 1), s(p, 2), docs)));
            case "requestAppointmentResult": return item(bookings.get(result("appt", s(p, 0)).getAsString()));
            case "getAppointmentInfoByNumber": {
                s.auth(s(p, 2), s(p, 1), 9107);
                JsonObject b = booking(o(p, 0));
                return b == null ? obj("result", "0", "docRequest", "false")
                        : obj("placeId", str(b, "placeId"), "subjectId", str(b, "subjectId"), "docRequest", str(b, "docRequest"),
                        "targetTime", str(b, "targetTime"), "targetDate", str(b, "targetDate"), "result", "1");
            }
            case "getAppointmentInfoBySNILS": {
                s.session(s(p, 0));
                String snils = digits(str(s.me.getAsJsonObject("profile"), "snils"));
                JsonArray list = new JsonArray();
                for (JsonObject b : bookings.values()) if (snils.equals(digits(str(b, "snils")))) list.add(b.deepCopy());
                if (list.size() == 0) throw new Fail(9100, "Записи на приём не найдены");
                return obj("list", list);
            }
            case "requestChangeAppointment": {
                s.auth(s(p, 1), s(p, 2), 9107);
                JsonObject info = o(p, 0), b = booking(info);
                boolean ok = b != null && move(b, str(info, "targetDate"), str(info, "targetTime"));
                return ticket("change", obj("ticket", b == null ? null : str(b, "ticketNumber"), "ok", ok));
            }
            case "requestChangeAppointmentResult": {
                JsonObject r = result("change", s(p, 0)).getAsJsonObject();
                return r.get("ok").getAsBoolean() ? item(bookings.get(str(r, "ticket"))) : obj("result", "0");
            }
            case "requestCancelAppointment": {
                s.auth(s(p, 1), s(p, 2), 9107);
                JsonObject b = booking(o(p, 0));
                if (b != null) bookings.remove(str(b, "ticketNumber"));
                return ticket("cancel", new JsonPrimitive(b != null ? "1" : "0"));
            }
            case "requestCancelAppointmentResult": return obj("result", result("cancel", s(p, 0)));
            default: throw new Fail(-32601, "Метод не найден: " + m);
        }
    }

    private String book(JsonObject info, String sid, String cap, boolean docs) {
        s.auth(sid, cap, 9107);
        JsonObject pl = place(str(info, "territoryId"), str(info, "placeId")), u = info.has("user") ? info.getAsJsonObject("user") : new JsonObject();
        boolean doc = docs || info.has("documentsIds");
        String date = str(info, "targetDate"), time = NO_TIME, room = "";
        List<String> requested = new ArrayList<>(), bring = new ArrayList<>(List.of("Паспорт гражданина РФ"));
        JsonObject sub = null;
        if (doc) {
            JsonArray ids = info.has("documentsIds") ? info.getAsJsonArray("documentsIds") : new JsonArray();
            if (ids.size() == 0 || !docDates(pl, ids, null).contains(date)) throw new Fail(9110, "Выбранная дата недоступна");
            for (JsonElement id : ids) requested.add(str(find(d.getAsJsonArray("documents"), id.getAsString()), "title"));
        } else {
            sub = find(d.getAsJsonArray("subjects"), str(info, "subjectId"));
            if (sub == null || !pl.getAsJsonArray("subjects").contains(new JsonPrimitive(str(sub, "id")))) throw new Fail(9102, "Услуга не оказывается в этой клиентской службе");
            time = str(info, "targetTime");
            String[] slot = slot(pl, date, time, str(info, "roomId"));
            if (slot == null) throw new Fail(9110, "Выбранное время уже занято");
            room = slot[1];
            bring = List.of(G.fromJson(sub.get("documents"), String[].class));
        }
        JsonObject prof = s.valid(sid) ? s.me.getAsJsonObject("profile") : null, who = str(u, "surname") == null && str(u, "title") == null && prof != null ? prof : u;
        String phone = digits(str(u, "phone") != null ? str(u, "phone") : prof != null ? str(prof, "phone") : ""), email = str(u, "email");
        String contact = !phone.isEmpty() ? phone : email == null ? "" : email.trim().toLowerCase();
        if (contact.isEmpty()) throw new Fail(9111, "Укажите телефон или адрес электронной почты");
        String name = str(who, "surname") != null ? (str(who, "surname") + " " + str(who, "name") + " " + Objects.toString(str(who, "patronymic"), "")).trim()
                : Objects.toString(str(u, "title"), str(u, "shortTitle"));
        String ticket = String.format("%s-%s-%07d", pad(str(pl, "territoryId")), pad(str(pl, "id")), ++seq);
        JsonObject terr = find(d.getAsJsonArray("territories"), str(pl, "territoryId"));
        bookings.put(ticket, obj("ticketNumber", ticket, "territoryId", str(pl, "territoryId"), "territory", str(terr, "title"),
                "placeId", str(pl, "id"), "place", str(pl, "title"), "address", str(pl, "address"),
                "subjectId", sub == null ? "" : str(sub, "id"), "subject", sub == null ? "" : str(sub, "title"),
                "targetDate", date, "targetTime", time, "room", room, "docRequest", String.valueOf(doc), "documents", bring,
                "requestDocuments", requested, "contact", contact, "phone", phone, "email", email, "fullName", name,
                "snils", prof != null ? str(prof, "snils") : str(u, "snils"), "userType", str(u, "type"),
                "regDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm"))));
        return ticket;
    }

    private boolean move(JsonObject b, String date, String time) {
        JsonObject pl = place(str(b, "territoryId"), str(b, "placeId"));
        if (Boolean.parseBoolean(str(b, "docRequest"))) {
            if (!date.equals(str(b, "targetDate")) && !docDates(pl, new JsonArray(), null).contains(date)) return false;
        } else if (!date.equals(str(b, "targetDate")) || !Objects.equals(time, str(b, "targetTime"))) {
            String[] slot = slot(pl, date, time, null);
            if (slot == null) return false;
            b.addProperty("targetTime", time);
            b.addProperty("room", slot[1]);
        }
        b.addProperty("targetDate", date);
        return true;
    }

    private JsonObject booking(JsonObject info) {
        JsonObject b = bookings.get(String.valueOf(str(info, "ticketNumber")).trim());
        return b != null && str(b, "territoryId").equals(str(info, "territoryId")) && norm(str(b, "contact")).equals(norm(str(info, "contact"))) ? b : null;
    }

    private JsonObject item(JsonObject b) {
        if (b == null) return obj("result", "0");
        JsonObject r = b.deepCopy();
        r.addProperty("result", "1");
        return r;
    }

    private JsonObject place(String territoryId, String placeId) {
        JsonObject pl = find(d.getAsJsonArray("places"), placeId);
        if (pl == null || (territoryId != null && !territoryId.equals(str(pl, "territoryId")))) throw new Fail(9102, "Клиентская служба не найдена");
        return pl;
    }

    private boolean works(JsonObject pl, LocalDate day) { return pl.getAsJsonArray("workDays").contains(new JsonPrimitive(day.getDayOfWeek().getValue())); }

    private LocalDate addWork(JsonObject pl, LocalDate from, int days) {
        LocalDate d = from;
        for (int k = 0; k < Math.max(days, 1); ) { d = d.plusDays(1); if (works(pl, d)) k++; }
        return d;
    }

    private List<String[]> free(JsonObject pl, LocalDate day) {
        List<String[]> r = new ArrayList<>();
        if (day == null || !day.isAfter(LocalDate.now()) || !works(pl, day)) return r;
        for (JsonElement t : pl.getAsJsonArray("times"))
            for (JsonElement room : pl.getAsJsonArray("rooms")) {
                boolean taken = false;
                for (JsonObject b : bookings.values())
                    taken |= str(b, "placeId").equals(str(pl, "id")) && str(b, "targetDate").equals(D.format(day)) && str(b, "targetTime").equals(t.getAsString()) && str(b, "room").equals(room.getAsString());
                if (!taken) r.add(new String[]{t.getAsString(), room.getAsString()});
            }
        return r;
    }

    private String[] slot(JsonObject pl, String date, String time, String room) {
        for (String[] f : free(pl, date(date))) if (f[0].equals(time) && (room == null || room.isEmpty() || f[1].equals(room))) return f;
        return null;
    }

    private List<String> dates(JsonObject pl) {
        List<String> r = new ArrayList<>();
        for (int i = 1; i <= d.get("horizonDays").getAsInt(); i++) if (!free(pl, LocalDate.now().plusDays(i)).isEmpty()) r.add(D.format(LocalDate.now().plusDays(i)));
        return r;
    }

    private List<String> docDates(JsonObject pl, JsonArray docIds, String fromDate) {
        int work = 0;
        for (JsonElement id : docIds) work = Math.max(work, find(d.getAsJsonArray("documents"), id.getAsString()).get("workDays").getAsInt());
        LocalDate from = addWork(pl, LocalDate.now(), work), given = date(fromDate);
        if (given != null && given.isAfter(from)) from = given;
        List<String> r = new ArrayList<>();
        for (int i = 0; i < d.get("horizonDays").getAsInt(); i++) {
            String day = D.format(from.plusDays(i));
            long used = bookings.values().stream().filter(b -> str(b, "placeId").equals(str(pl, "id")) && "true".equals(str(b, "docRequest")) && day.equals(str(b, "targetDate"))).count();
            if (works(pl, from.plusDays(i)) && used < pl.get("docsPerDay").getAsInt()) r.add(day);
        }
        return r;
    }

    private JsonObject ticket(String kind, JsonElement value) {
        String id = UUID.randomUUID().toString();
        results.put(kind + id, value);
        return obj("requestId", id);
    }

    private JsonElement result(String kind, String id) {
        JsonElement r = results.get(kind + id);
        if (r == null) throw new Fail(9101, "Запрос не найден");
        return r;
    }

    private static String digits(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }

    private static String norm(String c) { String t = c == null ? "" : c.trim().toLowerCase(); return t.contains("@") ? t : digits(t).replaceFirst("^[78](?=\\d{10}$)", ""); }

    private static String pad(String id) { String n = "000" + digits(id); return n.substring(n.length() - 3); }
}
