/*
 * STAND-IN for the RAISE configuration engine, a server that can't be had here.
 * It is not the engine: it computes every answer from a small product model (one of the
 * *.model files beside it) and the commands it receives, as ../shared/engine-protocol.md
 * describes the protocol. It listens on localhost only, on one port, and serves there:
 *  - HTTP GET and HEAD: the files of this folder (the .jnlp pages with $PORT filled in, the
 *    images), the applet jar, and the engine endpoint (the applets' myServer parameter);
 *  - the raw socket protocol of engine.SocketTalker (NUL-terminated commands).
 * Run: java stubs/EngineStandIn.java stubs/standard.model [port [jar]]
 */
package stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class EngineStandIn implements AutoCloseable {
    /** The last segment of the engine endpoint's path: the applets' myServer parameter. */
    public static final String ENDPOINT = "RaiseServlet";

    private final Model model;
    private final File dir;
    private final File jar;
    private final ServerSocket server;
    private final Map<String, Session> sessions = new HashMap<>();
    /** Every jump (accept, cancel, edit) received, as "CID cmd=..." lines. */
    public final List<String> jumps = new ArrayList<>();

    public EngineStandIn(File modelFile, int port, File jar) throws IOException {
        this.model = new Model(modelFile);
        this.dir = modelFile.getAbsoluteFile().getParentFile();
        this.jar = jar;
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "engine-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        File jar = new File(args.length > 2 ? args[2] : "target/raise.jar");
        EngineStandIn engine = new EngineStandIn(new File(args[0]), port, jar);
        System.out.println("Engine stand-in for " + args[0] + " on http://localhost:" + engine.getPort() + "/");
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "engine-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /* Tells HTTP from the raw protocol by the first bytes of the connection. */
    private void serve(Socket s) {
        try (Socket socket = s) {
            BufferedInputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            in.mark(8);
            byte[] head = in.readNBytes(4);
            in.reset();
            String first = new String(head, StandardCharsets.ISO_8859_1);
            if (first.equals("GET ") || first.equals("HEAD"))
                serveHttp(in, out);
            else
                serveSocket(in, out);
        } catch (IOException e) {
            // the client went away
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serveHttp(InputStream in, OutputStream out) throws IOException {
        String requestLine = readLine(in);
        while (readLine(in).length() > 0) {
            // headers are not needed
        }
        boolean head = requestLine.startsWith("HEAD ");
        int end = requestLine.lastIndexOf(" HTTP/");
        String target = requestLine.substring(requestLine.indexOf(' ') + 1, end < 0 ? requestLine.length() : end);
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String query = q < 0 ? "" : target.substring(q + 1);
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.equals(ENDPOINT)) {
            String cid = query.startsWith("CID=") ? query.substring(4, Math.max(4, query.indexOf("&cmd="))) : "null";
            String cmd = query.substring(query.indexOf("cmd=") < 0 ? query.length() : query.indexOf("cmd="));
            String body;
            String type = "text/plain; charset=UTF-8";
            if (isJump(cmd)) {
                body = "<html><body><p>" + jump(cid, cmd, session(cid)) + "</p></body></html>\n";
                type = "text/html; charset=UTF-8";
            } else {
                body = session(cid).execute(cmd);
            }
            respond(out, head, 200, type, body.getBytes(StandardCharsets.UTF_8), System.currentTimeMillis());
            return;
        }
        File file = name.equals(jar.getName()) ? jar : new File(dir, name);
        if (name.isEmpty() || !file.isFile()) {
            respond(out, head, 404, "text/plain", ("Not found: " + path + "\n").getBytes(StandardCharsets.UTF_8),
                    System.currentTimeMillis());
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String type = "application/octet-stream";
        if (name.endsWith(".jnlp")) {
            bytes = new String(bytes, StandardCharsets.UTF_8).replace("$PORT", String.valueOf(getPort()))
                    .getBytes(StandardCharsets.UTF_8);
            type = "application/x-java-jnlp-file";
        } else if (name.endsWith(".gif")) {
            type = "image/gif";
        } else if (name.endsWith(".jar")) {
            type = "application/java-archive";
        }
        respond(out, head, 200, type, bytes, file.lastModified());
    }

    private static void respond(OutputStream out, boolean head, int code, String type, byte[] body, long modified)
            throws IOException {
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        String header = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Last-Modified: " + date.format(new Date(modified)) + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(header.getBytes(StandardCharsets.ISO_8859_1));
        if (!head)
            out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r')
                line.append((char) c);
        }
        return line.toString();
    }

    private synchronized Session session(String cid) {
        return sessions.computeIfAbsent(cid, k -> new Session(model));
    }

    // ---------------------------------------------------------------- socket

    private void serveSocket(InputStream in, OutputStream out) throws IOException {
        Session session = new Session(model);
        String clipboard = null;
        String cid = "socket:" + Thread.currentThread().getId();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            if (c != 0) {
                buf.write(c);
                continue;
            }
            String cmd = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
            buf.reset();
            if (cmd.startsWith("REMCOPY:")) {
                clipboard = cmd.substring("REMCOPY:".length());
            } else if (cmd.equals("REMPASTE")) {
                sendPacket(out, clipboard == null ? new byte[0] : clipboard.getBytes(StandardCharsets.US_ASCII));
            } else if (cmd.startsWith("GETIMAGE(")) {
                File file = new File(dir, new File(cmd.substring(cmd.indexOf("):") + 2)).getName());
                sendPacket(out, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
            } else if (isJump(cmd)) {
                jump(cid, cmd, session);
            } else {
                out.write(session.execute(cmd).getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        }
    }

    private static void sendPacket(OutputStream out, byte[] bytes) throws IOException {
        int n = bytes.length;
        byte[] packet = new byte[n + 4];
        packet[0] = (byte) n;
        packet[1] = (byte) (n >> 8);
        packet[2] = (byte) (n >> 16);
        packet[3] = (byte) (n >> 24);
        System.arraycopy(bytes, 0, packet, 4, n);
        out.write(packet);
        out.flush();
    }

    // ---------------------------------------------------------------- jumps

    private static boolean isJump(String cmd) {
        return cmd.equals("cmd=accept") || cmd.equals("cmd=cancel") || cmd.startsWith("cmd=edit");
    }

    private String jump(String cid, String cmd, Session session) {
        String text;
        synchronized (session) {
            if (cmd.equals("cmd=accept")) {
                text = "Accepted configuration " + cid + ", catalog number " + session.pid() + ".";
            } else if (cmd.equals("cmd=cancel")) {
                text = "Cancelled configuration " + cid + ".";
            } else {
                String target = cmd.substring(cmd.indexOf("&tar=") + 5);
                session.configured.add(target);
                text = "Edited " + target + " of configuration " + cid + ": its configuration is complete.";
            }
        }
        synchronized (jumps) {
            jumps.add(cid + " " + cmd);
        }
        System.out.println(text);
        return text;
    }

    // ---------------------------------------------------------------- model

    /** A value (enumeration) of the model. */
    static class Value {
        Attr attr;
        String name;
        Map<String, String> keys = new HashMap<>();

        String key(String k) {
            return keys.getOrDefault(k, "");
        }

        boolean flag(String k) {
            return "y".equals(keys.get(k));
        }
    }

    /** An attribute of the model. */
    static class Attr {
        String group;
        String name;
        Map<String, String> keys = new HashMap<>();
        List<Value> values = new ArrayList<>();

        String style() {
            return keys.getOrDefault("UIStyle", "selectSingle");
        }

        boolean isEnum() {
            return style().startsWith("select");
        }
    }

    /**
     * The product model: an INI-like file of [product], [group], [group.attribute] and
     * [group.attribute.value] sections of key=value lines.
     */
    static class Model {
        Map<String, String> product = new HashMap<>();
        Map<String, Map<String, String>> groups = new LinkedHashMap<>();
        Map<String, Attr> attrs = new LinkedHashMap<>();
        Map<String, Value> values = new LinkedHashMap<>();

        Model(File file) throws IOException {
            Map<String, String> current = null;
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#"))
                    continue;
                if (line.startsWith("[")) {
                    String[] names = line.substring(1, line.length() - 1).split("\\.");
                    if (names[0].equals("product")) {
                        current = product;
                    } else if (names.length == 1) {
                        current = new HashMap<>();
                        groups.put(names[0], current);
                    } else if (names.length == 2) {
                        Attr a = new Attr();
                        a.group = names[0];
                        a.name = names[1];
                        attrs.put(a.name, a);
                        current = a.keys;
                    } else {
                        Value v = new Value();
                        v.attr = attrs.get(names[1]);
                        v.name = names[2];
                        v.attr.values.add(v);
                        values.put(v.name, v);
                        current = v.keys;
                    }
                } else {
                    int eq = line.indexOf('=');
                    current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        }

        /** The model's initial configuration. */
        Config initial() {
            Config c = new Config();
            for (Attr a : attrs.values()) {
                if (a.isEnum()) {
                    for (String name : list(a.keys.get("select")))
                        c.selected.put(name, 1);
                } else {
                    c.vals.put(a.name, a.keys.getOrDefault("val", ""));
                }
            }
            return c;
        }
    }

    static List<String> list(String s) {
        List<String> l = new ArrayList<>();
        if (s != null)
            for (String item : s.split(","))
                if (!item.trim().isEmpty())
                    l.add(item.trim());
        return l;
    }

    /** A configuration: the selected values with their quantities (in order of selection) and the scalar values. */
    static class Config {
        LinkedHashMap<String, Integer> selected = new LinkedHashMap<>();
        Map<String, String> vals = new HashMap<>();

        Config copy() {
            Config c = new Config();
            c.selected.putAll(selected);
            c.vals.putAll(vals);
            return c;
        }
    }

    /** Refusal of a command: the status and the message sent back. */
    static class Refusal extends Exception {
        final String status;

        Refusal(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    // ---------------------------------------------------------------- engine

    /** One configuration: a CID over HTTP, a connection over the socket. */
    static class Session {
        final Model model;
        Config config;
        final Deque<Config> undos = new ArrayDeque<>();
        final Deque<Config> redos = new ArrayDeque<>();
        final Set<String> configured = new HashSet<>();

        Session(Model model) {
            this.model = model;
            this.config = model.initial();
        }

        synchronized String execute(String command) {
            // the client URL-encodes the target, the value and the catalog number
            String cmd = part(command, "cmd=");
            String target = URLDecoder.decode(part(command, "&tar="), StandardCharsets.UTF_8);
            String val = command.contains("&val=") ? URLDecoder.decode(part(command, "&val="), StandardCharsets.UTF_8) : null;
            String status = "success";
            String message = null;
            try {
                switch (cmd) {
                    case "init":
                        return answer(true, status, null);
                    case "select":
                        change(select(config.copy(), value(target), 1));
                        break;
                    case "unselect":
                        Config c = config.copy();
                        c.selected.remove(value(target).name);
                        change(c);
                        break;
                    case "setQty":
                        change(setQty(value(target), val));
                        break;
                    case "setVal":
                        change(setVal(attr(target), val));
                        break;
                    case "validate":
                        change(decode(URLDecoder.decode(part(command, "&PID="), StandardCharsets.UTF_8).trim()));
                        break;
                    case "undo":
                        step(undos, redos, "undo");
                        break;
                    case "redo":
                        step(redos, undos, "redo");
                        break;
                    case "reset":
                        config = model.initial();
                        undos.clear();
                        redos.clear();
                        configured.clear();
                        break;
                    default:
                        throw new Refusal("badReq", " Unknown command: " + command);
                }
            } catch (Refusal r) {
                status = r.status;
                message = r.getMessage();
            }
            return answer(false, status, message);
        }

        private static String part(String command, String key) {
            int i = command.indexOf(key);
            if (i < 0)
                return "";
            int end = command.indexOf('&', i + key.length());
            return command.substring(i + key.length(), end < 0 ? command.length() : end);
        }

        private Value value(String name) throws Refusal {
            Value v = model.values.get(name);
            if (v == null)
                throw new Refusal("badReq", " There is no value " + name + ".");
            return v;
        }

        private Attr attr(String name) throws Refusal {
            Attr a = model.attrs.get(name);
            if (a == null || a.isEnum())
                throw new Refusal("badReq", " There is no attribute " + name + " that takes a value.");
            return a;
        }

        /* Every change keeps the rules: a value no longer allowed drops out. */
        private void change(Config next) {
            dropDisallowed(next);
            undos.push(config);
            redos.clear();
            config = next;
        }

        private void step(Deque<Config> from, Deque<Config> to, String what) throws Refusal {
            if (from.isEmpty())
                throw new Refusal("badReq", " There is nothing to " + what + ".");
            to.push(config);
            config = from.pop();
        }

        /* Selects a value in c, keeping one value of a selectSingle attribute; refuses a value that is not allowed. */
        private Config select(Config c, Value v, int qty) throws Refusal {
            if (!allowed(v, c))
                throw new Refusal("conflict", " " + v.key("dspText") + " needs " + needs(v) + ".");
            if (!v.attr.style().equals("selectMultiple"))
                for (Value other : v.attr.values)
                    c.selected.remove(other.name);
            c.selected.remove(v.name);
            c.selected.put(v.name, qty);
            return c;
        }

        private Config setQty(Value v, String val) throws Refusal {
            int qty;
            try {
                qty = Integer.parseInt(val.trim());
            } catch (RuntimeException e) {
                throw new Refusal("badReq", " The quantity \"" + val + "\" is not a whole number.");
            }
            if (qty < 0)
                throw new Refusal("badReq", " The quantity " + qty + " is below 0.");
            Config c = config.copy();
            if (qty == 0) {
                c.selected.remove(v.name);
                return c;
            }
            if (c.selected.containsKey(v.name)) {
                c.selected.put(v.name, qty);
                return c;
            }
            return select(c, v, qty);
        }

        private Config setVal(Attr a, String val) throws Refusal {
            String text = val == null ? "" : val.trim();
            String style = a.style();
            if (!text.isEmpty() && !style.equals("editString")) {
                double number;
                try {
                    number = style.equals("editInteger") ? Integer.parseInt(text) : Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    throw new Refusal("badReq", " \"" + text + "\" is not a " + (style.equals("editInteger")
                            ? "whole number" : "number") + " for " + a.keys.get("dspText") + ".");
                }
                String min = a.keys.getOrDefault("minVal", "");
                String max = a.keys.getOrDefault("maxVal", "");
                if (!min.isEmpty() && number < Double.parseDouble(min))
                    throw new Refusal("badReq", " " + text + " is below the least value of "
                            + a.keys.get("dspText") + ", " + min + ".");
                if (!max.isEmpty() && number > Double.parseDouble(max))
                    throw new Refusal("badReq", " " + text + " is above the largest value of "
                            + a.keys.get("dspText") + ", " + max + ".");
            }
            Config c = config.copy();
            c.vals.put(a.name, text);
            return c;
        }

        /* Decodes a catalog number: the base code, then a PID code a selected value, each "-CODE" or "-N*CODE". */
        private Config decode(String pid) throws Refusal {
            String base = model.product.getOrDefault("base", "");
            String bad = " The catalog number " + pid + " is not one of this product";
            String[] parts = pid.split("-");
            if (!parts[0].equalsIgnoreCase(base))
                throw new Refusal("badReq", bad + ": it does not begin with " + base + ".");
            Config c = config.copy();
            c.selected.clear();
            for (int i = 1; i < parts.length; i++) {
                String code = parts[i];
                int qty = 1;
                int star = code.indexOf('*');
                try {
                    if (star > 0)
                        qty = Integer.parseInt(code.substring(0, star));
                } catch (NumberFormatException e) {
                    throw new Refusal("badReq", bad + ": " + code + " is not a quantity and code.");
                }
                code = code.substring(star + 1);
                Value found = null;
                for (Value v : model.values.values())
                    if (code.equalsIgnoreCase(v.key("PIDCode")))
                        found = v;
                if (found == null || qty < 1 || (qty > 1 && !found.flag("qAble")))
                    throw new Refusal("badReq", bad + ": " + parts[i] + " is unknown.");
                if (!found.attr.style().equals("selectMultiple"))
                    for (Value other : found.attr.values)
                        c.selected.remove(other.name);
                c.selected.put(found.name, qty);
            }
            for (String name : c.selected.keySet())
                if (!allowed(model.values.get(name), c))
                    throw new Refusal("badReq", bad + ": " + name + " needs " + needs(model.values.get(name)) + ".");
            return c;
        }

        /* A rule of the model: a value with needs=A,B is allowed only while A and B are selected. */
        private static boolean allowed(Value v, Config c) {
            for (String need : list(v.keys.get("needs")))
                if (!c.selected.containsKey(need))
                    return false;
            return true;
        }

        private String needs(Value v) {
            StringBuilder s = new StringBuilder();
            for (String need : list(v.keys.get("needs")))
                s.append(s.length() > 0 ? " and " : "").append(model.values.get(need).key("dspText"));
            return s.toString();
        }

        private void dropDisallowed(Config c) {
            boolean dropped = true;
            while (dropped) {
                dropped = c.selected.keySet().removeIf(name -> !allowed(model.values.get(name), c));
            }
        }

        private boolean hasValue(Attr a) {
            if (!a.isEnum())
                return !config.vals.getOrDefault(a.name, "").isEmpty();
            for (Value v : a.values)
                if (config.selected.containsKey(v.name))
                    return true;
            return false;
        }

        String pid() {
            StringBuilder pid = new StringBuilder(model.product.getOrDefault("base", ""));
            for (Value v : model.values.values()) {
                Integer qty = config.selected.get(v.name);
                if (qty != null && !v.key("PIDCode").isEmpty())
                    pid.append('-').append(qty > 1 ? qty + "*" : "").append(v.key("PIDCode"));
            }
            return pid.toString();
        }

        private boolean complete() {
            for (Attr a : model.attrs.values())
                if ("y".equals(a.keys.get("required")) && !hasValue(a))
                    return false;
            for (String name : config.selected.keySet())
                if (model.values.get(name).flag("cfg") && !configured.contains(name))
                    return false;
            return true;
        }

        private String photo() {
            String photo = "";
            for (String name : config.selected.keySet())
                if (!model.values.get(name).key("Photo").isEmpty())
                    photo = model.values.get(name).key("Photo");
            return photo.isEmpty() ? model.product.getOrDefault("Photo", "") : photo;
        }

        private String answer(boolean groups, String status, String message) {
            StringBuilder out = new StringBuilder();
            put(out, "state", complete() ? "complete" : "incomplete");
            put(out, "status", status);
            if (message != null)
                put(out, "message", message);
            put(out, "PID", pid());
            put(out, "dspText", model.product.getOrDefault("dspText", ""));
            put(out, "Photo", photo());
            put(out, "numUndos", String.valueOf(undos.size()));
            put(out, "numRedos", String.valueOf(redos.size()));
            for (Map.Entry<String, Map<String, String>> g : model.groups.entrySet()) {
                if (groups) {
                    out.append("[PG.").append(g.getKey()).append("]\n");
                    put(out, "dspText", g.getValue().getOrDefault("dspText", ""));
                }
                for (Attr a : model.attrs.values())
                    if (a.group.equals(g.getKey()))
                        attribute(out, a);
            }
            for (Attr a : model.attrs.values()) {
                if ("y".equals(a.keys.get("required")))
                    message(out, "req" + a.name, "warning", !hasValue(a), a.keys.get("dspText") + " needs a value",
                            "Choose a value for <b>" + a.keys.get("dspText") + "</b>: <a href=\"#" + a.name
                                    + "\">" + a.name + "</a>", a.name);
                for (Value v : a.values)
                    if (v.flag("cfg"))
                        message(out, "cfg" + v.name, "informational",
                                config.selected.containsKey(v.name) && !configured.contains(v.name),
                                v.key("dspText") + " must be configured", "Configure <b>" + v.key("dspText")
                                        + "</b> from <a href=\"#" + a.name + "\">" + a.name + "</a>", a.name);
            }
            out.append("</RAISE>\n");
            return out.toString();
        }

        private void attribute(StringBuilder out, Attr a) {
            out.append("[PG.").append(a.group).append('.').append(a.name).append("]\n");
            put(out, "UIStyle", a.style());
            put(out, "dspText", a.keys.getOrDefault("dspText", a.name));
            put(out, "vi", "y");
            if (!a.isEnum()) {
                put(out, "val", config.vals.getOrDefault(a.name, ""));
                for (String k : new String[] {"units", "minVal", "maxVal"})
                    if (a.keys.containsKey(k))
                        put(out, k, a.keys.get(k));
                put(out, "RO", "n");
                return;
            }
            List<String> allow = new ArrayList<>();
            List<String> select = new ArrayList<>();
            for (Value v : a.values) {
                if (allowed(v, config))
                    allow.add(v.name);
                if (config.selected.containsKey(v.name))
                    select.add(v.name);
            }
            put(out, "allow", String.join(",", allow));
            put(out, "select", String.join(",", select));
            put(out, "reqOneOf", "y".equals(a.keys.get("required")) && select.isEmpty() ? String.join(",", allow) : "");
            put(out, "hideD", a.keys.getOrDefault("hideD", "n"));
            for (Value v : a.values) {
                out.append("[PG.").append(a.group).append('.').append(a.name).append('.').append(v.name).append("]\n");
                put(out, "dspText", v.key("dspText"));
                put(out, "tipText", v.key("tipText"));
                put(out, "tipPic", v.key("tipPic"));
                put(out, "PIDCode", v.key("PIDCode"));
                put(out, "qAble", v.flag("qAble") ? "y" : "n");
                put(out, "qty", String.valueOf(config.selected.getOrDefault(v.name, 0)));
                put(out, "cfg", v.flag("cfg") ? "y" : "n");
                put(out, "cc", configured.contains(v.name) ? "y" : "n");
            }
        }

        private static void message(StringBuilder out, String id, String level, boolean visible, String shortText,
                                    String longText, String link) {
            out.append("[MS.").append(id).append("]\n");
            put(out, "lev", level);
            put(out, "vi", visible ? "y" : "n");
            put(out, "sText", shortText);
            put(out, "lText", longText);
            put(out, "hLink", "#" + link);
        }

        /* Names, lists, flags and integers go plain; other text in quotes, with inner quotes escaped. */
        private static void put(StringBuilder out, String key, String value) {
            if (value.matches("[A-Za-z0-9_,*-]+"))
                out.append(key).append('=').append(value).append('\n');
            else
                out.append(key).append("=\"").append(value.replace("\"", "\\\"")).append("\"\n");
        }
    }
}
