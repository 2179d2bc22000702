/*
 * Stand-in for the app's SOAP backend (clientmobileapi.asmx): the data it serves and what it has recorded.
 * The data file is read once; every change (members, check-ins, redemptions, reports) stays in memory.
 */
package com.app.pagovision.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The server's data and records. Tests read them through the public methods, which return copies. */
public class StubState {
    final JsonObject data;
    final List<JsonObject> checkIns = new ArrayList<>();
    final List<JsonObject> transactions = new ArrayList<>();
    final List<JsonObject> redemptions = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> errorReports = new ArrayList<>();
    final List<JsonObject> sent = new ArrayList<>();
    final Map<String, JsonObject> screenDisplays = new HashMap<>();
    final Set<String> offlineBatches = new HashSet<>();
    private int lastContact;

    StubState(Path dataFile) throws IOException {
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonObject m : list("members")) {
            lastContact = Math.max(lastContact, Integer.parseInt(m.get("ContactID").getAsString().replaceAll("\\D", "")));
        }
    }

    // ---- read access for tests ----

    /** The member with this mobile, contact id or member card id (any program), or null. */
    public synchronized JsonObject member(String mobileOrContactId) {
        for (JsonObject m : list("members")) {
            if (matches(m, mobileOrContactId)) return m.deepCopy();
        }
        return null;
    }

    /** Visits: from PostCheckin_V2 and from offline uploads (GetOfflineData). */
    public synchronized List<JsonObject> checkIns() { return copy(checkIns); }

    /** Points given other than for a visit: offline post transactions, jackpot and game prizes. */
    public synchronized List<JsonObject> transactions() { return copy(transactions); }

    /** Offers redeemed through PostCheckin and PostCheckinJackpotRedeem. */
    public synchronized List<JsonObject> redemptions() { return copy(redemptions); }

    /** AddTabletReporting_v4, AutoUpdateSilentcall and DeleteAppVersionData calls, each with "Method" and its parameters. */
    public synchronized List<JsonObject> reports() { return copy(reports); }

    /** TabErrorReporting payloads as sent. */
    public synchronized List<JsonObject> errorReports() { return copy(errorReports); }

    /** Messages the server would have sent: password resets and verification requests ("Kind", "To", "Text"). */
    public synchronized List<JsonObject> sent() { return copy(sent); }

    /** The screen display choice stored for a program ("SelectedScreenDisplay", "DefaultScreenDisplay"), or null. */
    public synchronized JsonObject screenDisplay(String rewardProgramId) {
        JsonObject o = screenDisplays.get(rewardProgramId);
        return o == null ? null : o.deepCopy();
    }

    // ---- lookups used by the server ----

    List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject find(String listName, String key, String value) {
        for (JsonObject o : list(listName)) {
            if (o.get(key).getAsString().equalsIgnoreCase(value)) return o;
        }
        return null;
    }

    List<JsonObject> where(String listName, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(listName)) {
            if (o.get(key).getAsString().equals(value)) out.add(o);
        }
        return out;
    }

    JsonObject program(String id) { return find("programs", "RewardProgramID", id); }

    JsonObject location(String id) { return find("locations", "AddressID", id); }

    /** The section's "defaults" overlaid with section[key] (and [sub] below it), or null when that is not set. */
    JsonObject merged(String section, String key, String sub) {
        JsonObject sec = data.getAsJsonObject(section);
        JsonElement o = sec.get(key);
        if (o != null && sub != null) o = o.getAsJsonObject().get(sub);
        if (o == null) return null;
        JsonObject r = sec.getAsJsonObject("defaults").deepCopy();
        for (Map.Entry<String, JsonElement> e : o.getAsJsonObject().entrySet()) r.add(e.getKey(), e.getValue().deepCopy());
        return r;
    }

    /** Like merged, but the bare defaults when nothing is set for the key. */
    JsonObject mergedOrDefaults(String section, String key) {
        JsonObject r = merged(section, key, null);
        return r != null ? r : data.getAsJsonObject(section).getAsJsonObject("defaults").deepCopy();
    }

    JsonObject member(String rpid, String key) {
        if (key == null || key.isEmpty()) return null;
        for (JsonObject m : where("members", "RewardProgramID", rpid)) {
            if (matches(m, key)) return m;
        }
        return null;
    }

    JsonObject memberByEmail(String rpid, String email) {
        for (JsonObject m : where("members", "RewardProgramID", rpid)) {
            if (!email.isEmpty() && m.get("EmailAddress").getAsString().equalsIgnoreCase(email)) return m;
        }
        return null;
    }

    JsonObject addMember(String rpid, String mobile) {
        JsonObject m = new JsonObject();
        m.addProperty("ContactID", "C" + (++lastContact));
        m.addProperty("RewardProgramID", rpid);
        m.addProperty("MobilePhone", mobile);
        for (String k : new String[]{"EmailAddress", "FirstName", "LastName", "MemberCardID", "LastCheckIn"}) m.addProperty(k, "");
        m.addProperty("Points", 0);
        m.addProperty("Visits", 0);
        m.addProperty("ConfirmationStatus", "Confirmed");
        m.addProperty("IsProfileComplete", false);
        m.add("Offers", new JsonArray());
        data.getAsJsonArray("members").add(m);
        return m;
    }

    JsonObject record(List<JsonObject> into, JsonObject entry) {
        entry.addProperty("Time", Instant.now().toString());
        into.add(entry);
        return entry;
    }

    private static boolean matches(JsonObject m, String key) {
        for (String k : new String[]{"MobilePhone", "ContactID", "MemberCardID"}) {
            String v = m.get(k).getAsString();
            if (!v.isEmpty() && v.equalsIgnoreCase(key.trim())) return true;
        }
        return false;
    }

    private static List<JsonObject> copy(List<JsonObject> in) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : in) out.add(o.deepCopy());
        return out;
    }
}
