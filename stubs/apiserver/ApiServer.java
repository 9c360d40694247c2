// 替身：应用的 API 服务器（无法获得）。只答 model=search&method=hotWords，
// 热词取自词文件（每行一个，grade 为名次）。启动：java stubs/apiserver/ApiServer.java PORT FILE
package apiserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ApiServer {
    public static HttpServer start(int port, Path wordsFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String query = "&" + exchange.getRequestURI().getQuery() + "&";
            boolean hotWords = query.contains("&model=search&") && query.contains("&method=hotWords&");
            StringBuilder body = new StringBuilder("[");
            int grade = 0;
            for (String word : Files.readAllLines(wordsFile, StandardCharsets.UTF_8)) {
                if (hotWords && !word.trim().isEmpty()) {
                    body.append(grade++ > 0 ? "," : "").append("{\"hotWords\":\"")
                            .append(word.trim().replace("\\", "\\\\").replace("\"", "\\\""))
                            .append("\",\"grade\":\"").append(grade).append("\"}");
                }
            }
            byte[] bytes = body.append("]").toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(hotWords ? 200 : 404, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
    }
}
