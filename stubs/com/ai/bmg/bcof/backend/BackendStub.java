package com.ai.bmg.bcof.backend;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

/** Stand-in for the REST back end: keeps records in memory per table, the first path segment; GET takes an id query. */
public class BackendStub
{
    private static ObjectMapper mapper = new ObjectMapper();

    public static HttpServer start(int port) throws Exception
    {
        Map<String, List<JsonNode>> tables = new HashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            List<JsonNode> records = tables.computeIfAbsent(path[0], table -> new ArrayList<>());
            int before = records.size();
            String method = exchange.getRequestMethod(), query = exchange.getRequestURI().getQuery(), answer;
            if (method.equals("GET"))
                answer = mapper.writeValueAsString(records.stream().filter(record -> query == null
                    || ("&" + query + "&").contains("&id=" + record.path("id").asText() + "&")).toArray());
            else if (method.equals("DELETE"))
            {
                records.removeIf(record -> record.path("id").asText().equals(path[path.length - 1]));
                answer = records.size() == before ? null : String.valueOf(before - records.size());
            }
            else
            {
                JsonNode body = mapper.readTree(exchange.getRequestBody());
                JsonNode saved = body.isArray() ? body : mapper.createArrayNode().add(body);
                for (JsonNode record : saved)
                {
                    records.removeIf(old -> record.has("id") && record.get("id").equals(old.get("id")));
                    records.add(record);
                }
                answer = String.valueOf(saved.size());
            }
            if (answer == null)
                exchange.sendResponseHeaders(204, -1);
            else
            {
                byte[] bytes = answer.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
