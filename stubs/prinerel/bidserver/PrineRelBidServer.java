/*
 * Stand-in for the PrineRel bid server, an ad service that is not rebuilt here. It listens on a
 * free loopback port, prices each placement of a bid from the per-network table it is given
 * (0 = no bid; a network missing from the table times out) and keeps and prints what it receives.
 */
package prinerel.bidserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrineRelBidServer {

    private final Map<String, Double> prices;
    private final List<JSONObject> bidRequests = new ArrayList<>();
    private final List<String> advertisingIds = new ArrayList<>();
    private final List<JSONObject> notices = new ArrayList<>();
    private HttpServer server;

    public PrineRelBidServer(Map<String, Double> prices) {
        this.prices = prices;
    }

    /**
     * Returns the address to configure as BidServerUrl.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/bid/", this::handleBid);
        server.createContext("/auction/", this::handleNotice);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<JSONObject> getBidRequests() {
        return new ArrayList<>(bidRequests);
    }

    /**
     * The advertising ID of each bid, as read back from its EI.
     */
    public synchronized List<String> getAdvertisingIds() {
        return new ArrayList<>(advertisingIds);
    }

    public synchronized List<JSONObject> getNotices() {
        return new ArrayList<>(notices);
    }

    private void handleBid(HttpExchange exchange) throws IOException {
        String appId = exchange.getRequestURI().getPath().substring("/bid/".length());
        try {
            JSONObject request = new JSONObject(readBody(exchange));
            String advertisingId = decryptEI(request.optString("EI"), appId);
            synchronized (this) {
                bidRequests.add(request);
                advertisingIds.add(advertisingId);
            }
            System.out.println("[bid server] bid for app " + appId + " : " + request + "\n[bid server] advertising ID read back from EI : " + advertisingId);

            JSONArray report = new JSONArray();
            JSONObject winner = null;
            double winnerPrice = 0;
            JSONArray placements = request.getJSONArray("Placements");
            for (int i = 0; i < placements.length(); i++) {
                JSONObject placement = placements.getJSONObject(i);
                Double price = prices.get(placement.getString("Network"));
                report.put(new JSONObject().put("Platform", placement.getString("Network")).put("Request", 1)
                        .put("Price", price == null ? 0 : price).put("Timeout", price == null ? 1 : 0));
                if (price != null && price > winnerPrice) {
                    winner = placement;
                    winnerPrice = price;
                }
            }

            JSONObject response = new JSONObject().put("AuctionID", UUID.randomUUID().toString()).put("AuctionReport", report);
            if (winner == null) {
                response.put("Result", "0").put("ADM", "");
            } else {
                response.put("Result", "1").put("Platform", winner.getString("Network")).put("Price", winnerPrice)
                        .put("AdFormat", winner.getString("AdFormat"))
                        .put("ADM", "<ad network=\"" + winner.getString("Network") + "\" placement=\"" + winner.getString("PlacementID") + "\"/>");
            }
            System.out.println("[bid server] answer : " + response);
            send(exchange, 200, response.toString());
        } catch (JSONException e) {
            send(exchange, 400, e.getMessage());
        }
    }

    private void handleNotice(HttpExchange exchange) throws IOException {
        String auctionId = exchange.getRequestURI().getPath().substring("/auction/".length());
        try {
            JSONObject notice = new JSONObject(readBody(exchange)).put("AuctionID", auctionId);
            synchronized (this) {
                notices.add(notice);
            }
            System.out.println("[bid server] notice : " + notice);
            send(exchange, 200, "");
        } catch (JSONException e) {
            send(exchange, 400, e.getMessage());
        }
    }

    /**
     * EI is the 16-character IV followed by the Base64 of the AES/CBC cipher text, keyed with the
     * first 16 characters of the app ID.
     */
    private static String decryptEI(String ei, String appId) {
        if (ei.length() <= 16) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(appId.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(ei.substring(0, 16).getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(ei.substring(16))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "(unreadable: " + e + ")";
        }
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
