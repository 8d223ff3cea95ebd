/*
 * Stand-in for the game's backend (the /play/... API of PlayApi) and the event server (/events/...
 * of the event SDK). Neither server can be had, so this plain local HTTP server (the JDK's
 * com.sun.net.httpserver) answers on 127.0.0.1 at a free port, speaking the app's own wire format
 * as DecryptManager, AES and RsaCrypto write it:
 *   request  header "Authorization: 101:" + Base64(RSA_PKCS1(IV ":" key)) under this server's public
 *            key (blocks joined by "#PART#"), body Base64(AES/CFB/NoPadding(json) + 4-byte length),
 *            key and IV given as hex;
 *   reply    the same framing, encrypted with the request's key and IV.
 * Replies come from the JSON files in stubs/server-data, one per path ("/play/login" ->
 * play_login.json); getinvite's file is keyed by invitation code. Runs and tests point the app at
 * it: ServerConfig.apiUrl = ServerConfig.logUrl = url(), KeyUtils.rsa_key = publicKey().
 */
package com.example.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StandInServer {

    /** One decrypted request: its path and the JSON parameters the app sent. */
    public static final class Received {
        public final String path;
        public final String json;

        Received(String path, String json) {
            this.path = path;
            this.json = json;
        }

        public JsonObject params() {
            return JsonParser.parseString(json).getAsJsonObject();
        }

        @Override
        public String toString() {
            return path + " " + json;
        }
    }

    private static final byte[] PART_MARKER = "#PART#".getBytes(StandardCharsets.UTF_8);

    private final HttpServer http;
    private final KeyPair keys;
    private final File dataDir;
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private final Map<String, String> overrides = new ConcurrentHashMap<>();

    private StandInServer(File dataDir) throws Exception {
        this.dataDir = dataDir;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        // Started from a daemon thread, so the server's own thread is a daemon and never keeps
        // the JVM alive.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    /** Starts a server on a free loopback port, answering from stubs/server-data. */
    public static StandInServer start() {
        try {
            return new StandInServer(findDataDir());
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** "http://127.0.0.1:PORT", for ServerConfig.apiUrl and ServerConfig.logUrl. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Base64 of the X.509 RSA public key, for KeyUtils.rsa_key. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** Every request decrypted so far, oldest first. */
    public List<Received> requests() {
        return new ArrayList<>(received);
    }

    /** The latest decrypted request to path, or null. */
    public Received last(String path) {
        Received found = null;
        for (Received r : received) {
            if (r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    /** Answers path with replyJson instead of its data file; null restores the data file. */
    public void override(String path, String replyJson) {
        if (replyJson == null) {
            overrides.remove(path);
        } else {
            overrides.put(path, replyJson);
        }
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String out;
        try {
            byte[][] ivKey = readAuthorization(exchange.getRequestHeaders().getFirst("Authorization"));
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String json = decryptBody(ivKey[1], ivKey[0], body);
            received.add(new Received(path, json));
            String reply = reply(path, json);
            if (reply == null) {
                status = 404;
                out = "no route " + path;
            } else {
                out = encryptBody(ivKey[1], ivKey[0], reply);
            }
        } catch (Exception e) {
            status = 400;
            out = "bad request: " + e;
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private String reply(String path, String json) throws IOException {
        String override = overrides.get(path);
        if (override != null) {
            return override;
        }
        File file = new File(dataDir, path.substring(1).replace('/', '_') + ".json");
        if (!file.isFile()) {
            return null;
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        if (path.endsWith("/getinvite")) {
            JsonElement code = JsonParser.parseString(json).getAsJsonObject().get("invitationCode");
            JsonElement friend = code == null ? null
                    : JsonParser.parseString(text).getAsJsonObject().get(code.getAsString());
            return friend != null ? friend.toString() : "{\"code\":404,\"data\":null}";
        }
        return text;
    }

    /** "101:" + Base64(RSA blocks joined by #PART#) -> {IV bytes, key bytes}. */
    private byte[][] readAuthorization(String header) throws Exception {
        if (header == null || !header.startsWith("101:")) {
            throw new IllegalArgumentException("Authorization missing");
        }
        byte[] sealed = Base64.getMimeDecoder().decode(header.substring(4));
        int blockSize = ((RSAKey) keys.getPrivate()).getModulus().bitLength() / 8;
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        for (int at = 0; at < sealed.length; at += blockSize + PART_MARKER.length) {
            rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            plain.write(rsa.doFinal(sealed, at, Math.min(blockSize, sealed.length - at)));
        }
        String[] parts = plain.toString("UTF-8").split(":");
        return new byte[][]{hex(parts[0]), hex(parts[1])};
    }

    private static String decryptBody(byte[] key, byte[] iv, String body) throws Exception {
        byte[] framed = Base64.getMimeDecoder().decode(body.trim());
        if (framed.length < 4) {
            return "";
        }
        byte[] plain = aes(Cipher.DECRYPT_MODE, key, iv, framed, framed.length - 4);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static String encryptBody(byte[] key, byte[] iv, String text) throws Exception {
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        byte[] sealed = aes(Cipher.ENCRYPT_MODE, key, iv, plain, plain.length);
        byte[] framed = new byte[sealed.length + 4];
        System.arraycopy(sealed, 0, framed, 0, sealed.length);
        for (int i = 0; i < 4; i++) {
            framed[sealed.length + i] = (byte) (plain.length >> (24 - 8 * i));
        }
        return Base64.getEncoder().encodeToString(framed);
    }

    private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data, int length) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data, 0, length);
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** stubs/server-data under the working directory or one of its parents. */
    private static File findDataDir() {
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File data = new File(dir, "stubs/server-data");
            if (data.isDirectory()) {
                return data;
            }
        }
        throw new IllegalStateException("stubs/server-data not found from " + new File("").getAbsolutePath());
    }
}
