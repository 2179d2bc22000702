/*
 * Stand-in for the app's SOAP backend (clientmobileapi.asmx, SOAP 1.1 as a .NET ASMX service speaks it).
 * It serves the 33 methods the app calls, computing each reply from the request and StubState
 * (stubs/server/data.json plus what has changed since start).
 *
 * Run:   mvn -B test-compile exec:exec@server        (port 8089, data stubs/server/data.json)
 * Tests: SoapStubServer s = SoapStubServer.start(0, Paths.get("stubs/server/data.json")); s.url(); s.state(); s.stop();
 */
package com.app.pagovision.stub;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapStubServer {
    static final String TEMPURI = "http://tempuri.org/";
    static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String PATH = "/clientmobileapi.asmx";
    /** Contact keys kept on a member and returned by GetContactByMobile_V2 (B2.8). */
    static final String[] CONTACT = {"ContactID", "MemberCardID", "FirstName", "LastName", "Password", "EmailAddress", "MobilePhone",
            "Address", "Address2", "Address3", "City", "State", "ZipCode", "Country", "DriverLicense", "BirthDate", "Anniversary",
            "Gender", "EmailFormat", "AddressID", "PreferredMediaType"};
    /** Native-form requirement key, label key, contact key: checked by NativeFormInsert/Update and the older Add/UpdateCustomer. */
    static final String[][] REQUIRED = {{"FirstNameRequired", "FirstNameLabel", "FirstName"}, {"LastNameRequired", "LastNameLabel", "LastName"},
            {"EmailRequired", "EmailLabel", "EmailAddress"}, {"MobileRequired", "MobileLabel", "MobilePhone"},
            {"BirthdateRequired", "BirthdateLabel", "BirthDate"}, {"GenderRequired", "GenderLabel", "Gender"},
            {"AnniversaryRequired", "AnniversaryLabel", "Anniversary"}, {"MemberCardIDRequired", "MemberCardIDLabel", "MemberCardID"},
            {"PasswordRequired", "PasswordLabel", "Password"}, {"DriverLicenseRequired", "DriverLicense", "DriverLicense"}};
    /** Parameter of AddCustomerFromCheckin / UpdateCustomerFromCheckin, and the contact key it fills. */
    static final String[][] CUSTOMER = {{"FirstName", "FirstName"}, {"LastName", "LastName"}, {"Address", "Address"}, {"City", "City"},
            {"State", "State"}, {"Zipcode", "ZipCode"}, {"Gender", "Gender"}, {"Mobile", "MobilePhone"}, {"EmailAddress", "EmailAddress"},
            {"BirthDate", "BirthDate"}, {"Anniversary", "Anniversary"}, {"AllowEmail", "AllowEmail"}, {"AllowSMS", "AllowSMS"},
            {"AllowPostal", "AllowPostalMail"}, {"PrefMediaType", "PreferredMediaType"}, {"Password", "Password"},
            {"DriverLicense", "DriverLicense"}, {"AddressID", "AddressID"}, {"MemberCardID", "MemberCardID"}, {"EmailType", "EmailFormat"},
            {"RewardProgramID", "RewardProgramIDNew"}, {"ContactID", "ContactID"}};

    private final HttpServer http;
    private final StubState state;

    private SoapStubServer(HttpServer http, StubState state) {
        this.http = http;
        this.state = state;
    }

    /** Loads the data file and serves on the port (0 = any free port) until stop(). */
    public static SoapStubServer start(int port, Path dataFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        SoapStubServer server = new SoapStubServer(http, new StubState(dataFile));
        http.createContext(PATH, server::handle);
        http.start();
        return server;
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + PATH;
    }

    public void stop() {
        http.stop(0);
    }

    /** What the server holds and has recorded (members, check-ins, redemptions, reports...). */
    public StubState state() {
        return state;
    }

    /** Reads back an Encrypt token. */
    public static String decrypt(String token) {
        return new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("SOAP stand-in serving " + start(port, data).url() + " (data " + data.toAbsolutePath() + ")");
    }

    // ---- SOAP 1.1 transport ----

    static final class Fault extends Exception {
        Fault(String message) {
            super(message);
        }
    }

    /** The request's parameters by name; null for an xsi:nil / i:null element. */
    static final class P {
        final Map<String, String> values;

        P(Map<String, String> values) {
            this.values = values;
        }

        String req(String name) throws Fault {
            if (!values.containsKey(name)) throw new Fault("Missing parameter " + name);
            return opt(name);
        }

        String opt(String name) {
            String v = values.get(name);
            return v == null ? "" : v.trim();
        }

        boolean flag(String name) {
            return opt(name).equalsIgnoreCase("true") || opt(name).equals("1");
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 500;
        String body;
        try {
            // Any request method but POST gets a soap:Client fault with status 500 here. An ASMX
            // service instead answers a GET on its .asmx path with a help page, or with its WSDL
            // when ?WSDL is asked.
            if (!"POST".equals(ex.getRequestMethod())) throw new Fault("Use POST");
            Element call = parse(ex.getRequestBody());
            String method = call.getLocalName();
            String action = ex.getRequestHeaders().getFirst("SOAPAction");
            if (action != null && !action.replace("\"", "").equals(TEMPURI + method)) {
                throw new Fault("SOAPAction " + action + " does not match " + method);
            }
            Map<String, String> params = new HashMap<>();
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) params.put(n.getLocalName(), isNil((Element) n) ? null : n.getTextContent());
            }
            String json;
            synchronized (state) {
                json = dispatch(method, new P(params));
            }
            body = "<" + method + "Response xmlns=\"" + TEMPURI + "\"><" + method + "Result>" + esc(json) + "</" + method + "Result></"
                    + method + "Response>";
            code = 200;
        } catch (Fault f) {
            body = fault("soap:Client", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = fault("soap:Server", String.valueOf(e));
        }
        byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body>" + body
                + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Element parse(InputStream in) throws Fault {
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            doc = f.newDocumentBuilder().parse(in);
        } catch (Exception e) {
            throw new Fault("Malformed envelope: " + e.getMessage());
        }
        Element env = doc.getDocumentElement();
        // Only the SOAP 1.1 envelope namespace is accepted, so a SOAP 1.2 request ends in a fault
        // here, although an ASMX service by default also answers SOAP 1.2.
        Element body = "Envelope".equals(env.getLocalName()) && SOAP_NS.equals(env.getNamespaceURI()) ? child(env, "Body") : null;
        Element call = body == null ? null : child(body, null);
        if (call == null) throw new Fault("Malformed envelope: expected a SOAP 1.1 Envelope/Body/<Method>");
        return call;
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) return (Element) n;
        }
        return null;
    }

    private static boolean isNil(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node a = attrs.item(i);
            if (("nil".equals(a.getLocalName()) || "null".equals(a.getLocalName()))
                    && ("true".equals(a.getNodeValue()) || "1".equals(a.getNodeValue()))) return true;
        }
        return false;
    }

    private static String fault(String code, String message) {
        return "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + esc(message) + "</faultstring></soap:Fault>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String reply(String status, String methodData, String errorMessage) {
        return reply(status, methodData, errorMessage, null);
    }

    private static String reply(String status, String methodData, String errorMessage, String urlResponse) {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", status);
        o.addProperty("MethodData", methodData);
        o.addProperty("ErrorMessage", errorMessage);
        if (urlResponse != null) o.addProperty("URLResponse", urlResponse);
        return o.toString();
    }

    // ---- the methods ----

    private String dispatch(String method, P p) throws Fault {
        switch (method) {
            case "Login": return login(p);
            case "ForgotPassword": return forgotPassword(p);
            case "GetGlobalSettings": return reply("1", "[" + state.data.get("theme") + "]", "");
            case "GetRewardProgramListByUser": return programList(p);
            case "GetLocationByRewardProgramAndUserLogin": return locations(p);
            case "GetTabletSettingsByRewardProgramIDAndScreenDisplay": {
                JsonObject s = state.merged("tabletSettings", p.req("RewardProgramID"), p.req("ScreenDisplay"));
                return reply("1", s == null ? "[]" : "[" + s + "]", "");
            }
            case "GetCheckinPageGetSettings": {
                JsonObject s = state.merged("checkinSettings", p.req("RewardProgramID") + "|" + p.req("AddressID"), null);
                return reply("1", s == null ? "[]" : "[" + s + "]", "");
            }
            case "GetCreatedSignupLinkByRewardProgramAndScreenDisplay": return signupLinks(p);
            case "UpdateSelectedScreenDisplay":
                return screenDisplay(p.req("RewardProgramID"), "SelectedScreenDisplay", p.req("ScreenDisplay"), p.flag("IsSelectedScreenDisplay"));
            case "UpdateDefaultScreenDisplay":
                p.req("ScreenDisplay");
                return screenDisplay(p.req("RewardProgramID"), "DefaultScreenDisplay", p.req("DefaultScreenDisplay"), true);
            case "Encrypt":
                return reply("1", Base64.getUrlEncoder().withoutPadding().encodeToString(p.req("PlainText").getBytes(StandardCharsets.UTF_8)), "");
            case "FindMemberCardIDExist": return findCard(p);
            case "FindInputSearch": return search(p);
            case "OverwriteExistingMemberCardID": return overwriteCard(p);
            case "PostCheckin_V2": return postCheckin(p);
            case "UpdateContactFromCheckIn": return updateContact(p);
            case "OfferListByContactID": return offerList(p);
            case "PostCheckin": return redeem(p, "PostCheckin");
            case "PostCheckinJackpotRedeem":
                p.req("IsReeedemfromJackpot");
                return redeem(p, "PostCheckinJackpotRedeem");
            case "GetCheckinPageJackpotOffer": {
                String rpid = p.req("RewardProgramID");
                p.req("AddressID");
                JsonObject r = new JsonObject();
                for (int n = 1; n <= 3; n++) {
                    JsonObject j = jackpot(rpid, n);
                    if (j != null) r.add("JackpotOffer" + n, j);
                }
                return reply("1", "", r.toString());
            }
            case "GetGamificationData": return gamification(p);
            case "NativeFieldsByWebFormID": {
                JsonObject prog = programFor(p.req("RewardProgramID"), p.req("WebFormId"));
                if (prog == null) return reply("0", "", "Error@&There is no form for this reward program.");
                return reply("1", "", nativeForm(str(prog, "RewardProgramID")).toString());
            }
            case "GetContactByMobile_V2": return contact(p);
            case "NativeFormInsert": return nativeFormSave(p, false);
            case "NativeFormUpdate": return nativeFormSave(p, true);
            case "WebFormDefaultSettingsByWebFormID": return webFormSettings(p);
            case "AddCustomerFromCheckin": return customerSave(p, false);
            case "UpdateCustomerFromCheckin": return customerSave(p, true);
            case "GetOfflineData": return offlineData(p);
            case "AddTabletReporting_v4":
                p.req("RewardProgramId");
                return report(method, p);
            case "AutoUpdateSilentcall":
                p.req("Token");
                p.req("Title");
                return report(method, p);
            case "DeleteAppVersionData":
                p.req("DeviceId");
                return report(method, p);
            case "TabErrorReporting": {
                String raw = p.req("TabErrorReporting");
                JsonObject e;
                try {
                    e = JsonParser.parseString(raw).getAsJsonObject();
                } catch (RuntimeException notJson) {
                    e = new JsonObject();
                    e.addProperty("Raw", raw);
                }
                state.record(state.errorReports, e);
                return reply("1", "", "");
            }
            default:
                throw new Fault("Unknown method " + method);
        }
    }

    private String login(P p) throws Fault {
        String name = p.req("username"), password = p.req("password");
        JsonObject u = state.find("users", "Login", name);
        if (u == null || !str(u, "Password").equals(password)) return reply("0", "", "Invalid UserId/Password");
        JsonArray programs = u.getAsJsonArray("Programs");
        // One program: the app goes on to its locations; several: "" makes it show the program list.
        JsonObject only = programs.size() == 1 ? state.program(programs.get(0).getAsString()) : null;
        JsonObject r = new JsonObject();
        r.addProperty("UserId", str(u, "UserId"));
        r.addProperty("UserName", str(u, "UserName"));
        r.addProperty("RewardProgramID", only == null ? "" : str(only, "RewardProgramID"));
        r.addProperty("RewardProgramType", only == null ? "" : str(only, "RewardProgramType"));
        return reply("1", r.toString(), "");
    }

    private String forgotPassword(P p) throws Fault {
        JsonObject u = state.find("users", "Login", p.req("username"));
        if (u == null) return reply("0", "", "The account is not found.");
        send("PasswordReset", str(u, "Email"), "Password reset instructions for " + str(u, "Login"));
        return reply("1", "", "We've sent password reset instructions.");
    }

    private String programList(P p) throws Fault {
        JsonObject u = state.find("users", "UserId", p.req("UserID"));
        if (u == null) return reply("0", "", "Error@&Unknown user.");
        JsonArray list = new JsonArray();
        for (JsonElement id : u.getAsJsonArray("Programs")) {
            list.add(pick(state.program(id.getAsString()), "RewardProgramID", "RewardProgramName", "RewardProgramType", "IsLoyaltyMemberShipCard"));
        }
        return reply("1", list.toString(), "");
    }

    private String locations(P p) throws Fault {
        String rpid = p.req("RewardProgramID");
        JsonObject u = state.find("users", "UserId", p.req("UserID"));
        JsonObject prog = state.program(rpid);
        if (u == null || prog == null || !u.getAsJsonArray("Programs").contains(new JsonPrimitive(rpid))) {
            return reply("0", "", "Error@&This user has no access to that reward program.");
        }
        JsonArray filter = new JsonArray();
        for (JsonObject l : state.where("locations", "RewardProgramID", rpid)) {
            filter.add(pick(l, "AddressID", "LocationName", "IsPrimaryLocation", "LocationIndex", "IsValidateMobile"));
        }
        JsonObject r = pick(prog, "PtandBarcodeReader", "TimebasedBarcodeReader", "SignupCheckin", "Webform");
        r.addProperty("LocaitonCount", filter.size());
        r.add("_Filter", filter);
        return reply("1", r.toString(), "");
    }

    private String signupLinks(P p) throws Fault {
        String rpid = p.req("RewardProgramID"), screen = p.req("ScreenDisplay");
        JsonArray list = new JsonArray();
        for (JsonObject l : state.where("signupLinks", "RewardProgramID", rpid)) {
            if (str(l, "ScreenDisplay").equals(screen)) list.add(pick(l, "SignupLinkID", "SignupLinkName", "SignupLink", "WebFormType"));
        }
        return reply("1", list.toString(), "");
    }

    private String screenDisplay(String rpid, String key, String value, boolean on) {
        if (state.program(rpid) == null) return reply("0", "", "Error@&Unknown reward program.");
        JsonObject choice = state.screenDisplays.computeIfAbsent(rpid, k -> new JsonObject());
        if (on) choice.addProperty(key, value);
        else if (value.equals(str(choice, key))) choice.remove(key);
        return reply("1", "", "");
    }

    private String findCard(P p) throws Fault {
        String rpid = p.req("RewardProgramID"), card = p.req("MemberCardID");
        for (JsonObject m : state.where("members", "RewardProgramID", rpid)) {
            if (!card.isEmpty() && str(m, "MemberCardID").equalsIgnoreCase(card)) return reply("1", str(m, "ContactID"), "");
        }
        return reply("2", "", "Member card " + card + " is not registered.");
    }

    private String search(P p) throws Fault {
        String rpid = p.req("RewardProgramID"), text = p.req("SearchText");
        String q = text.toLowerCase();
        JsonArray rows = new JsonArray();
        for (JsonObject m : state.where("members", "RewardProgramID", rpid)) {
            String hay = (str(m, "FirstName") + " " + str(m, "LastName") + "|" + str(m, "EmailAddress") + "|" + str(m, "MobilePhone") + "|"
                    + str(m, "MemberCardID")).toLowerCase();
            if (q.isEmpty() || !hay.contains(q)) continue;
            JsonObject row = new JsonObject();
            for (String k : new String[]{"LastName", "FirstName", "EmailAddress", "MobilePhone", "MemberCardID", "ContactID"}) {
                row.add(k, str(m, k).isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive(str(m, k)));   // the app drops "null" parts
            }
            row.addProperty("RootID", str(m, "ContactID"));
            rows.add(row);
        }
        if (rows.size() == 0) return reply("2", "[]", "No member matches \"" + text + "\".");
        return reply("1", new GsonBuilder().serializeNulls().create().toJson(rows), "");
    }

    private String overwriteCard(P p) throws Fault {
        String contactId = p.req("ContactID"), card = p.req("MemberCardID");
        JsonObject m = state.find("members", "ContactID", contactId);
        if (m == null || card.isEmpty()) return reply("0", "", "Error@&Contact " + contactId + " not found.");
        m.addProperty("MemberCardID", card);
        return reply("1", "", "");
    }

    /** PostCheckin_V2: every branch CheckInActivity, JackportMainActivity and GamificationActivity handle (notes B2.1). */
    private String postCheckin(P p) throws Fault {
        String rpid = p.req("_rpid"), addr = p.req("_addressid"), mobile = p.req("_mobileno").replaceAll("\\D", "");
        String signup = p.req("IsSignup"), verify = p.req("IsVerificationneeded"), email = p.opt("_Emailid");
        boolean allow = "Allow".equalsIgnoreCase(p.opt("AllowToUpdate"));
        JsonObject prog = state.program(rpid);
        if (prog == null) return reply("0", "", "Error@&Unknown reward program " + rpid + ".");
        JsonObject rules = prog.getAsJsonObject("Rules");
        JsonObject settings = state.merged("checkinSettings", rpid + "|" + addr, null);
        boolean profileForm = settings != null && settings.get("IsCompleteProfile").getAsBoolean();
        JsonObject form = nativeForm(rpid), rp = form.getAsJsonObject("RPData"), tos = form.getAsJsonObject("TOSData");
        JsonObject m = state.member(rpid, mobile);
        if (p.flag("IsJackPotWinner")) return claimAward(m, prog, addr);

        boolean signingUp = "1".equals(signup);
        if (signingUp && !email.isEmpty() && !allow) {
            JsonObject other = state.memberByEmail(rpid, email);
            if (other != null && other != m) return reply("13", "", msg("EmailInUse").replace("%%Email%%", email));
        }
        if (m == null) {
            if (!signingUp) {
                if (profileForm) return reply("2", "ContactNotFound", "", profileUrl(rpid, settings, mobile));
                return reply("2", "ContactNotFound", String.join("|", str(rules, "SignupAskEmail"), msg("Signup"), msg("SignupEmail"),
                        str(tos, "IsRequireTOS"), str(tos, "TOSTitle"), str(tos, "TOSMessage"), str(tos, "TOSLink")));
            }
            m = state.addMember(rpid, mobile);
            m.addProperty("EmailAddress", email);
            m.addProperty("ConfirmationStatus", confirmationFor(rp, m));
        } else if (signingUp) {
            if (!email.isEmpty()) m.addProperty("EmailAddress", email);
        } else {
            if (str(m, "EmailAddress").isEmpty()) {
                return reply("11", "ContactFoundWithBlankDetails", String.join("|", str(rules, "SignupAskEmail"),
                        str(m, "ConfirmationStatus"), msg("BlankMobile"), msg("BlankEmail"), str(rp, "IsAllowSMS")));
            }
            if (profileForm && !m.get("IsProfileComplete").getAsBoolean()) {
                return reply("12", "InCompleteProfile", "", profileUrl(rpid, settings, mobile));
            }
            boolean sms = rp.get("IsAllowSMS").getAsBoolean();
            if ("1".equals(verify) && !"Confirmed".equalsIgnoreCase(str(m, "ConfirmationStatus"))) {
                return reply("10", "ResendVarification",
                        String.join("|", rules.get("AllowSkipVerification").getAsBoolean() ? "0" : "1", str(m, "ContactID"), msg("Verify"),
                                String.valueOf(sms), str(m, "EmailAddress")),
                        String.join("|", "Verification", str(rules, "OverrideConfirmation"), str(m, "ContactID"), str(m, "ConfirmationStatus")));
            }
            if (verify.equals("3") || verify.equals("6") || verify.equals("8")) {   // "send verification"; 0/5/7 skip it
                sms = verify.equals("6") || verify.equals("3") && sms;
                send("Verification", sms ? str(m, "MobilePhone") : str(m, "EmailAddress"),
                        "Please confirm your contact details for " + str(prog, "RewardProgramName"));
            }
        }

        long wait = minutesLeft(m, rules);
        if (wait > 0) return reply("0", "IntervalNotReachForNext", msg("Interval").replace("%%Minutes%%", String.valueOf(wait)));

        int points = rules.get("PointsPerVisit").getAsInt();
        int visits = m.get("Visits").getAsInt() + 1;
        m.addProperty("Visits", visits);
        addPoints(m, points);
        m.addProperty("LastCheckIn", Instant.now().toString());
        JsonObject visit = pick(m, "ContactID", "MobilePhone", "RewardProgramID");
        visit.addProperty("AddressID", addr);
        visit.addProperty("UserId", p.opt("_Userid"));
        visit.addProperty("EmployeeName", p.opt("_Empname"));
        visit.addProperty("Points", points);
        visit.addProperty("Offline", false);
        state.record(state.checkIns, visit);

        JsonObject popup = chance(m, prog, visits);
        if (popup != null) {
            visit.addProperty("Result", "SuccessPopup");
            popup.addProperty("SuccessMessage", fill(msg("Popup"), m, points));
            return reply("1", "SuccessPopup", popup.toString());
        }
        visit.addProperty("Result", "OfferList");
        return reply("1", "OfferList", offerPayload(m, prog, addr, fill(msg("CheckIn"), m, points)).toString());
    }

    /** A jackpot on every JackpotEveryNthVisit-th visit, else a game spin on every GamificationEveryNthVisit-th; null for neither. */
    private JsonObject chance(JsonObject m, JsonObject prog, int visits) {
        JsonObject rules = prog.getAsJsonObject("Rules");
        int jackpot = 0, prize = 0;
        String points = "", offers = "", wheel = "";
        if (every(rules, "JackpotEveryNthVisit", visits)) {
            jackpot = rules.get("Jackpot").getAsInt();
            JsonObject j = jackpot(str(prog, "RewardProgramID"), jackpot);
            points = str(rules, "JackpotPoints");
            offers = j == null ? "" : str(j, "JackpotOffer" + jackpot + "OfferId");
        } else if (every(rules, "GamificationEveryNthVisit", visits)) {
            wheel = str(rules, "GamificationSpinWheelId");
            JsonObject w = state.find("gamification", "GamificationSpinWheelId", wheel);
            JsonArray sequence = w.getAsJsonArray("PrizeSequence");
            int spins = m.has("Spins") ? m.get("Spins").getAsInt() : 0;
            m.addProperty("Spins", spins + 1);
            prize = sequence.get(spins % sequence.size()).getAsInt();
            JsonObject won = prize > 0 ? prizeSettings(w, prize) : null;
            if (won != null && str(won, "RewardType").equalsIgnoreCase("points")) points = str(won, "Points");
            else if (won != null) offers = str(won, "OfferId");
        } else {
            return null;
        }
        if (!points.isEmpty() && !points.equals("0") || !offers.isEmpty()) {   // claimed by the winner call (IsJackPotWinner)
            JsonObject award = new JsonObject();
            award.addProperty("Source", jackpot > 0 ? "Jackpot" + jackpot : "Gamification prize " + prize);
            award.addProperty("Points", points);
            award.addProperty("Offers", offers);
            m.add("PendingAward", award);
        }
        JsonObject o = pick(m, "FirstName", "LastName");
        for (int i = 1; i <= 3; i++) o.addProperty("SendJackpot" + i, i == jackpot);
        for (int i = 1; i <= 4; i++) o.addProperty("IsPrize" + i, i == prize);
        o.addProperty("IsPlayGamification", !wheel.isEmpty());
        o.addProperty("GamificationSpinWheelId", wheel);
        o.addProperty("JackpotPoints", points);
        o.addProperty("JackpotOffers", offers);
        return o;
    }

    /** PostCheckin_V2 with IsJackPotWinner: credits the prize the last visit won, once. */
    private String claimAward(JsonObject m, JsonObject prog, String addr) {
        if (m == null) return reply("0", "", "Error@&Member not found.");
        JsonElement pending = m.remove("PendingAward");
        if (pending != null) {
            JsonObject award = pending.getAsJsonObject();
            int points = str(award, "Points").isEmpty() ? 0 : Integer.parseInt(str(award, "Points"));
            addPoints(m, points);
            for (String id : str(award, "Offers").split(",")) {
                if (!id.trim().isEmpty() && !m.getAsJsonArray("Offers").contains(new JsonPrimitive(id.trim()))) m.getAsJsonArray("Offers").add(id.trim());
            }
            JsonObject t = pick(m, "ContactID", "MobilePhone", "RewardProgramID");
            t.addProperty("Kind", str(award, "Source"));
            t.addProperty("Points", points);
            t.addProperty("Offers", str(award, "Offers"));
            state.record(state.transactions, t);
        }
        return reply("1", "OfferList", offerPayload(m, prog, addr, "").toString());
    }

    private String updateContact(P p) throws Fault {
        String rpid = p.req("RewardProgramID"), contactId = p.req("ContactID"), value = p.req("value");
        p.req("WebFormID");
        boolean sms = p.flag("IsSMS");
        p.req("IsSMS");
        JsonObject m = state.find("members", "ContactID", contactId);
        if (m == null || !str(m, "RewardProgramID").equals(rpid)) return reply("0", "", "Not found@&We could not find your membership.");
        JsonObject other = sms ? state.member(rpid, value) : state.memberByEmail(rpid, value);
        if (sms && !value.matches("\\d{7,15}")) return reply("0", "", "Check the number@&Enter a valid mobile number.");
        if (!sms && !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return reply("0", "", "Check the e-mail@&Enter a valid e-mail address.");
        if (other != null && other != m) return reply("0", "", "Already in use@&" + value + " belongs to another member.");
        m.addProperty(sms ? "MobilePhone" : "EmailAddress", value);
        return reply("1", "", "Contact updated.");
    }

    private String offerList(P p) throws Fault {
        String rpid = p.req("RewardProgramID");
        JsonObject m = state.member(rpid, p.req("MobileNumber").replaceAll("\\D", ""));
        if (m == null || state.program(rpid) == null) return reply("2", "", "Sorry@&Member not found.");
        return reply("1", "OfferList", offerPayload(m, state.program(rpid), "", "").toString());
    }

    /** The offer payload (notes B2.4): the program's offer-screen settings, the member and the offers. */
    private JsonObject offerPayload(JsonObject m, JsonObject prog, String addr, String message) {
        String rpid = str(prog, "RewardProgramID");
        JsonObject o = state.mergedOrDefaults("offerScreen", rpid);
        o.addProperty("ReturnSuccessMessage", message);
        o.addProperty("TotalPoint", str(m, "Points"));
        o.add("FirstName", m.get("FirstName"));
        o.add("LastName", m.get("LastName"));
        o.add("RewardProgramName", prog.get("RewardProgramName"));
        o.add("WebsiteURL", prog.get("WebsiteURL"));
        JsonObject loc = state.location(addr);
        if (loc == null) loc = state.find("locations", "RewardProgramID", rpid);
        if (loc != null) for (String k : new String[]{"Address", "City", "State", "ZipCode", "BusinessPhone"}) o.add(k, loc.get(k));
        for (int i = 1; i <= 3; i++) o.addProperty("SendJackpot" + i, false);
        for (int i = 1; i <= 4; i++) o.addProperty("IsPrize" + i, false);
        o.addProperty("IsPlayGamification", false);
        o.addProperty("GamificationSpinWheelId", "");
        o.addProperty("JackpotPoints", "");
        o.addProperty("JackpotOffers", "");
        int points = m.get("Points").getAsInt();
        JsonArray earned = new JsonArray(), all = new JsonArray();
        for (JsonObject offer : state.where("offers", "RewardProgramID", rpid)) {
            String id = str(offer, "OfferID");
            boolean held = m.getAsJsonArray("Offers").contains(new JsonPrimitive(id));
            boolean available = str(offer, "OfferType").equals("PointGoal") ? points >= offer.get("OfferPointValue").getAsInt() : held;
            boolean expired = LocalDate.parse(str(offer, "OfferExpireDate")).isBefore(LocalDate.now());
            JsonObject e = offer.deepCopy();
            e.remove("RewardProgramID");
            e.addProperty("OfferSendID", held ? str(m, "ContactID") + "-" + id : "");
            e.addProperty("OfferSendDate", "");
            e.addProperty("IsExpired", expired ? 1 : 0);
            e.addProperty("IsOfferRedeemable", available && !expired);
            all.add(e);
            if (available && !expired) earned.add(e);
        }
        o.add("PGOffers", earned);
        o.add("ALLOfferList", all);
        return o;
    }

    /** PostCheckin and PostCheckinJackpotRedeem: a PointGoal offer costs its points; any other must have been won or sent. */
    private String redeem(P p, String via) throws Fault {
        String rpid = p.req("_rpid"), offerId = p.req("_OfferiD");
        JsonObject m = state.member(rpid, p.req("_mobileno").replaceAll("\\D", ""));
        if (m == null) return reply("0", "", "Sorry@&Member not found.");
        JsonObject offer = null;
        for (JsonObject o : state.where("offers", "RewardProgramID", rpid)) if (str(o, "OfferID").equals(offerId)) offer = o;
        if (offer == null) return reply("0", "", "Sorry@&Offer " + offerId + " is not available.");
        String name = str(offer, "OfferName");
        int cost = 0;
        if (str(offer, "OfferType").equals("PointGoal")) {
            cost = offer.get("OfferPointValue").getAsInt();
            int missing = cost - m.get("Points").getAsInt();
            if (missing > 0) return reply("0", "", fill(msg("NotEnoughPoints"), m, 0).replace("%%Missing%%", "" + missing).replace("%%OfferName%%", name));
            addPoints(m, -cost);
        } else if (!m.getAsJsonArray("Offers").remove(new JsonPrimitive(offerId))) {
            return reply("0", "", "Sorry@&" + name + " is not available to you.");
        }
        JsonObject r = pick(m, "ContactID", "MobilePhone", "RewardProgramID");
        r.addProperty("Via", via);
        r.addProperty("AddressID", p.opt("_addressid"));
        r.addProperty("OfferID", offerId);
        r.addProperty("OfferName", name);
        r.addProperty("Points", cost);
        r.addProperty("UserId", p.opt("_Userid"));
        r.addProperty("EmployeeName", p.opt("_Empname"));
        state.record(state.redemptions, r);
        return reply("1", "", fill(msg("Redeemed"), m, 0).replace("%%OfferName%%", name));
    }

    /** One jackpot's settings (notes B2.5) with "{n}" in the key names replaced, or null. */
    private JsonObject jackpot(String rpid, int n) {
        JsonObject j = state.merged("jackpot", rpid, String.valueOf(n));
        if (j == null) return null;
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : j.entrySet()) r.add(e.getKey().replace("{n}", String.valueOf(n)), e.getValue());
        return r;
    }

    private String gamification(P p) throws Fault {
        String rpid = p.req("RewardProgramId"), id = p.req("GamificationSpinWheelId");
        int prize;
        try {
            prize = Integer.parseInt(p.req("PrizeNo"));
        } catch (NumberFormatException e) {
            throw new Fault("PrizeNo must be a number");
        }
        JsonObject wheel = null;
        for (JsonObject w : state.list("gamification")) {
            // the app sends no wheel id for prize 0 (no win): then the program's wheel
            if (id.isEmpty() ? str(w, "RewardProgramID").equals(rpid) : str(w, "GamificationSpinWheelId").equals(id)) wheel = w;
        }
        JsonObject s = wheel == null ? null : prizeSettings(wheel, prize);
        if (s == null) return reply("0", "", "Unable to play game. Please contact support.");
        return reply("1", "", s.toString());
    }

    private static JsonObject prizeSettings(JsonObject wheel, int prize) {
        JsonElement o = wheel.getAsJsonObject("prizes").get(String.valueOf(prize));
        if (o == null) return null;
        JsonObject r = wheel.getAsJsonObject("defaults").deepCopy();
        for (Map.Entry<String, JsonElement> e : o.getAsJsonObject().entrySet()) r.add(e.getKey(), e.getValue());
        return r;
    }

    /** The native form (notes B2.7) of a program, its Locations taken from the program's locations. */
    private JsonObject nativeForm(String rpid) {
        JsonObject f = state.mergedOrDefaults("nativeForms", rpid);
        JsonArray locations = new JsonArray();
        for (JsonObject l : state.where("locations", "RewardProgramID", rpid)) locations.add(pick(l, "AddressID", "LocationName"));
        f.add("Locations", locations);
        return f;
    }

    /** The program a form belongs to: by its WebFormId when one is sent, else by id. */
    private JsonObject programFor(String rpid, String webFormId) {
        JsonObject byForm = webFormId.isEmpty() ? null : state.find("programs", "WebFormId", webFormId);
        return byForm != null ? byForm : state.program(rpid);
    }

    private String contact(P p) throws Fault {
        JsonObject m = state.member(p.req("RewardProgramID"), p.req("MobileNo").replaceAll("\\D", ""));
        if (m == null) return reply("0", "", "Contact not found");
        JsonObject c = new JsonObject();
        for (String k : CONTACT) c.add(k, m.has(k) && m.get(k).isJsonNull() ? JsonNull.INSTANCE : new JsonPrimitive(str(m, k))); // a stored null stays null
        for (String k : new String[]{"IsAllowEmail", "IsAllowSMS", "IsAllowPostalMail"}) c.addProperty(k, m.has(k) && m.get(k).getAsBoolean());
        c.addProperty("CustomFiledsValue", m.has("CustomFiledsValue") ? str(m, "CustomFiledsValue") : "{\"custome_fileds\":[]}");
        return reply("1", "", c.toString());
    }

    private String nativeFormSave(P p, boolean update) throws Fault {
        String webFormId = p.req("WebFormID"), raw = p.req("ContactData"), custom = p.opt("CustomFiledsValue");
        JsonObject data;
        try {
            data = JsonParser.parseString(raw).getAsJsonObject();
        } catch (RuntimeException e) {
            return reply("0", "", "Error@&The contact data could not be read.");
        }
        return saveContact(data, webFormId, custom, update);
    }

    private String customerSave(P p, boolean update) throws Fault {
        p.req("RewardProgramID");
        p.req("Mobile");
        if (update) p.req("ContactID");
        JsonObject data = new JsonObject();
        for (String[] k : CUSTOMER) if (p.values.containsKey(k[0])) data.addProperty(k[1], p.opt(k[0]));
        return saveContact(data, p.req("WebFormID"), p.opt("CustomFiledsValue"), update);
    }

    /** Creates (insert) or updates a member from contact data (notes B2.8), checking the form's required fields and duplicates. */
    private String saveContact(JsonObject given, String webFormId, String custom, boolean update) {
        JsonObject data = canonical(given);
        String rpid = str(data, "RewardProgramIDNew");
        JsonObject prog = programFor(rpid, rpid.isEmpty() ? webFormId : "");
        if (prog == null) return reply("0", "", "Error@&Unknown reward program.");
        rpid = str(prog, "RewardProgramID");
        if (data.has("MobilePhone") || !update) data.addProperty("MobilePhone", str(data, "MobilePhone").replaceAll("\\D", ""));
        JsonObject m = update ? state.find("members", "ContactID", str(data, "ContactID")) : null;
        if (update && m == null) m = state.member(rpid, str(data, "MobilePhone"));
        if (update && m == null) return reply("0", "", "Error@&Contact not found.");
        JsonObject fields = nativeForm(rpid).getAsJsonObject("fieldsData");
        for (String[] r : REQUIRED) {
            String need = str(fields, r[0]);
            String value = data.has(r[2]) || m == null ? str(data, r[2]) : str(m, r[2]);
            if ((need.equalsIgnoreCase("required") || need.equalsIgnoreCase("requiredonsignup")) && value.isEmpty()) {
                return reply("0", "", "Missing details@&" + str(fields, r[1]) + " is required.");
            }
        }
        String mobile = str(data, "MobilePhone"), email = str(data, "EmailAddress");
        JsonObject sameMobile = state.member(rpid, mobile), sameEmail = state.memberByEmail(rpid, email);
        if (sameMobile != null && sameMobile != m) return reply("0", "", "Already registered@&The mobile number " + mobile + " is already registered.");
        if (sameEmail != null && sameEmail != m) return reply("0", "", "Already registered@&The e-mail " + email + " is already registered.");
        if (m == null) m = state.addMember(rpid, mobile);
        for (String k : CONTACT) {
            if (!k.equals("ContactID") && data.has(k)) m.addProperty(k, k.equals("BirthDate") || k.equals("Anniversary") ? str(data, k).replace('/', '-') : str(data, k));
        }
        for (String k : new String[]{"AllowEmail", "AllowSMS", "AllowPostalMail"}) {
            if (data.has(k)) m.addProperty("Is" + k, Boolean.parseBoolean(str(data, k)));
        }
        if (!custom.isEmpty()) m.addProperty("CustomFiledsValue", custom);
        if (!update) m.addProperty("ConfirmationStatus", confirmationFor(nativeForm(rpid).getAsJsonObject("RPData"), m));
        m.addProperty("IsProfileComplete", true);
        return reply("1", str(m, "ContactID"), "Profile saved.");
    }

    /** The contact data with its keys spelled as in CONTACT (the contact model's own field names decide the app's JSON keys), values trimmed. */
    private static JsonObject canonical(JsonObject given) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : given.entrySet()) {
            if (!e.getValue().isJsonPrimitive()) continue;
            String key = e.getKey();
            for (String k : CONTACT) if (k.equalsIgnoreCase(key)) key = k;
            for (String k : new String[]{"AllowEmail", "AllowSMS", "AllowPostalMail", "RewardProgramIDNew"}) if (k.equalsIgnoreCase(key)) key = k;
            out.addProperty(key, e.getValue().getAsString().trim());
        }
        return out;
    }

    private String webFormSettings(P p) throws Fault {
        JsonObject prog = programFor(p.req("RewardProgramID"), p.req("WebFormId"));
        if (prog == null) return reply("0", "", "Error@&There is no form for this reward program.");
        String rpid = str(prog, "RewardProgramID");
        JsonObject form = nativeForm(rpid);
        JsonObject r = state.data.getAsJsonObject("webFormStyle").deepCopy();
        r.add("WebFormID", prog.get("WebFormId"));
        r.add("Locations", form.get("Locations"));
        JsonArray fields = new JsonArray();
        for (JsonElement e : form.getAsJsonArray("CustomData")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject f = pick(c, "CustomFieldID", "ControlTypeID", "FieldLabel", "DefaultValue", "PossibleValue", "Rows", "FieldLength", "MinLength", "MaxLength");
            f.addProperty("RewardProgramID", rpid);
            f.addProperty("IsRequired", str(c, "RequiredType").toLowerCase().startsWith("required"));
            f.addProperty("IsDisplay", true);
            f.addProperty("IsActive", true);
            f.addProperty("IsDelete", false);
            fields.add(f);
        }
        JsonObject group = new JsonObject();
        group.add("Fields", fields);
        JsonArray customFields = new JsonArray();
        customFields.add(group);
        r.add("CustomFields", customFields);
        for (Map.Entry<String, JsonElement> e : form.getAsJsonObject("TOSData").entrySet()) r.add(e.getKey(), e.getValue());
        r.add("IsAllowSMS", form.getAsJsonObject("RPData").get("IsAllowSMS"));
        r.add("IsEmailOptInConfirm", form.getAsJsonObject("RPData").get("IsEmailOptInConfirm"));
        r.add("IsSMSOptInConfirm", form.getAsJsonObject("RPData").get("IsSMSOptInConfirm"));
        return reply("1", "", r.toString());
    }

    /** GetOfflineData: one batch of rows queued while offline; check-ins give the visit points, post transactions their amount as points. */
    private String offlineData(P p) throws Fault {
        JsonObject batch;
        try {
            batch = JsonParser.parseString(p.req("Data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return reply("0", "", "Error@&The offline data could not be read.");
        }
        String key = str(batch, "master_key");
        if (key.isEmpty() || !batch.has("response")) return reply("0", "", "Error@&The offline data has no master_key or response.");
        if (!state.offlineBatches.add(key)) return reply("1", key, "Already received.");
        for (JsonElement e : batch.getAsJsonArray("response")) {
            JsonObject row = e.getAsJsonObject();
            String rpid = str(row, "rewardprogramid");
            JsonObject m = state.member(rpid, str(row, "memberid"));
            JsonObject prog = state.program(rpid);
            boolean checkIn = str(row, "transaction").equalsIgnoreCase("TimeBasedCheckIn");
            int points = m == null || prog == null ? 0 : checkIn ? prog.getAsJsonObject("Rules").get("PointsPerVisit").getAsInt() : amountPoints(str(row, "amount"));
            JsonObject r = new JsonObject();
            r.addProperty("ContactID", m == null ? "" : str(m, "ContactID"));
            r.addProperty("MemberID", str(row, "memberid"));
            r.addProperty("RewardProgramID", rpid);
            r.addProperty("AddressID", str(row, "locationid"));
            r.addProperty("UserId", str(row, "userid"));
            r.addProperty("EmployeeName", str(row, "empid"));
            r.addProperty("When", str(row, "modify_date"));
            r.addProperty("MasterKey", key);
            r.addProperty("Points", points);
            r.addProperty("Offline", true);
            if (m != null) addPoints(m, points);
            if (checkIn) {
                if (m != null) m.addProperty("Visits", m.get("Visits").getAsInt() + 1);
                state.record(state.checkIns, r);
            } else {
                r.addProperty("Kind", str(row, "transaction"));
                r.addProperty("Amount", str(row, "amount"));
                r.addProperty("OfferID", str(row, "offerid"));
                state.record(state.transactions, r);
            }
        }
        return reply("1", key, "");
    }

    private String report(String method, P p) {
        JsonObject r = new JsonObject();
        r.addProperty("Method", method);
        for (Map.Entry<String, String> e : p.values.entrySet()) r.addProperty(e.getKey(), e.getValue());
        state.record(state.reports, r);
        return reply("1", "", "");
    }

    // ---- small helpers ----

    private void send(String kind, String to, String text) {
        JsonObject s = new JsonObject();
        s.addProperty("Kind", kind);
        s.addProperty("To", to);
        s.addProperty("Text", text);
        state.record(state.sent, s);
    }

    /** A new member must confirm when the program asks for an opt-in confirmation of the contact given; one is sent. */
    private String confirmationFor(JsonObject rpData, JsonObject m) {
        boolean byEmail = rpData.get("IsEmailOptInConfirm").getAsBoolean() && !str(m, "EmailAddress").isEmpty();
        if (!byEmail && !rpData.get("IsSMSOptInConfirm").getAsBoolean()) return "Confirmed";
        send("Verification", byEmail ? str(m, "EmailAddress") : str(m, "MobilePhone"), "Please confirm your membership");
        return "Pending";
    }

    private static String profileUrl(String rpid, JsonObject settings, String mobile) {
        return "WebForms/CompleteProfile.aspx?RPID=" + rpid + "&WebFormId=" + str(settings, "WebFormId") + "&Mobile=" + mobile;
    }

    private static long minutesLeft(JsonObject m, JsonObject rules) {
        String last = str(m, "LastCheckIn");
        if (last.isEmpty()) return 0;
        long elapsed = Duration.between(Instant.parse(last), Instant.now()).toMinutes();
        return Math.max(0, rules.get("MinMinutesBetweenCheckIns").getAsLong() - elapsed);
    }

    private static boolean every(JsonObject rules, String key, int visits) {
        int n = rules.get(key).getAsInt();
        return n > 0 && visits % n == 0;
    }

    private static int amountPoints(String amount) {
        try {
            return (int) Math.round(Double.parseDouble(amount));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void addPoints(JsonObject m, int points) {
        m.addProperty("Points", m.get("Points").getAsInt() + points);
    }

    private String msg(String key) {
        return str(state.data.getAsJsonObject("messages"), key);
    }

    private static String fill(String message, JsonObject m, int points) {
        String first = str(m, "FirstName");
        return message.replace("%%FirstName%%", first.isEmpty() ? "Friend" : first).replace("%%Points%%", String.valueOf(points))
                .replace("%%TotalPoint%%", str(m, "Points"));
    }

    /** A copy of the named keys (those present). */
    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k).deepCopy());
        return o;
    }

    /** The value as text, "" when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
