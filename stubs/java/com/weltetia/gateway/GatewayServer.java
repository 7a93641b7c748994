// Stand-in for the app's gateway server, on loopback: answers newUserAllOrderList from the orders
// in stubs/orders.json, keeps the pictures of feedbackImageUpload (served back under /img/N) and
// the feedback of feedbackCreate. Started alone by its main, on the port of the "gateway.host"
// setting that Configuration reads; tests start it on a free port and stop it.
package com.weltetia.gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class GatewayServer {
    /** The feedback that feedbackCreate was sent, as sent. */
    public final List<JSONObject> feedbacks = new CopyOnWriteArrayList<>();
    private final List<byte[]> pictures = new CopyOnWriteArrayList<>();
    private final JSONArray orders;
    private final HttpServer server;

    private GatewayServer(int port) throws IOException {
        orders = JSON.parseArray(new String(Files.readAllBytes(Paths.get("stubs/orders.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/client.action", this::answer);
        server.createContext("/img/", this::picture);
        server.start();
    }

    /** Port 0 takes a free one. */
    public static GatewayServer start(int port) throws IOException {
        return new GatewayServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String host = System.getProperty("gateway.host", "localhost:8080");
        GatewayServer gateway = start(Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
        System.out.println("gateway on port " + gateway.port());
    }

    private void answer(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String functionId = query.startsWith("functionId=") ? query.substring("functionId=".length()) : "";
        JSONObject params = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject answer = new JSONObject();
        answer.put("code", "0");
        switch (functionId) {
            case "newUserAllOrderList": {
                int size = params.getIntValue("pagesize");
                int from = Math.min((params.getIntValue("page") - 1) * size, orders.size());
                answer.put("orderList", orders.subList(Math.max(from, 0), Math.min(from + size, orders.size())));
                answer.put("orderListCount", orders.size());
                break;
            }
            case "feedbackImageUpload": {
                byte[] picture = decodePicture(params.getString("imgData"));
                if (picture == null) {
                    answer.put("code", "1");
                    answer.put("msg", "imgData is not a picture");
                } else {
                    pictures.add(picture);
                    String host = exchange.getRequestHeaders().getFirst("Host");
                    answer.put("data", "http://" + host + "/img/" + (pictures.size() - 1));
                }
                break;
            }
            case "feedbackCreate":
                feedbacks.add(params);
                break;
            default:
                send(exchange, 404, ("{\"code\":\"404\",\"msg\":\"unknown functionId\"}").getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] decodePicture(String imgData) {
        try {
            byte[] bytes = Base64.getDecoder().decode(imgData);
            return ImageIO.read(new ByteArrayInputStream(bytes)) != null ? bytes : null;
        } catch (IllegalArgumentException | NullPointerException | IOException e) {
            return null;
        }
    }

    private void picture(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int index = Integer.parseInt(path.substring("/img/".length()));
        if (index < pictures.size()) {
            send(exchange, 200, pictures.get(index));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
