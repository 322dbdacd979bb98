/*
 * Replacement for the Caldenex presentation server web application, of which the converter only
 * uses the ConversionQueryServlet: a small working server on 127.0.0.1:8080 at
 * /caldenex/ConversionQueryServlet, speaking what com.caldenex.converter.Communications speaks.
 * Run from the project's root after the build: java -cp target/classes stubs/PresentationServer.java FILE...
 * Each presentation file given becomes one waiting request (ids from 1, slide 1).
 * GET answers the next waiting request, serialized (id 0 when none waits).
 * POST with ?query=r reads a serialized request, prints one line (id, state, sizes) and saves the
 * image and movie it carries in the current folder as request-<id>.png and request-<id>.swf.
 */
import com.caldenex.common.FlashConvertRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedList;

public class PresentationServer {

	private static final LinkedList<FlashConvertRequest> waiting = new LinkedList<FlashConvertRequest>();

	public static void main(String[] args) throws Exception {
		for (int i = 0; i < args.length; i++) {
			FlashConvertRequest request = new FlashConvertRequest();
			request.setId(i + 1);
			request.setSlideNumber(1);
			request.setPptContent(Files.readAllBytes(Paths.get(args[i])));
			waiting.add(request);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		server.createContext("/caldenex/ConversionQueryServlet", PresentationServer::handle);
		server.start();
		System.out.println("Presentation server ready with " + waiting.size() + " requests waiting");
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			if ("POST".equals(exchange.getRequestMethod()) && "query=r".equals(exchange.getRequestURI().getQuery())) {
				FlashConvertRequest request = (FlashConvertRequest) new ObjectInputStream(exchange.getRequestBody()).readObject();
				System.out.println(request);
				save("request-" + request.getId() + ".png", request.getImageContent());
				save("request-" + request.getId() + ".swf", request.getMovieContent());
				answer(exchange, 200, ("Request " + request.getId() + " is " + request.getConversionState()).getBytes());
			} else if ("GET".equals(exchange.getRequestMethod())) {
				FlashConvertRequest next = waiting.isEmpty() ? new FlashConvertRequest() : waiting.removeFirst();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				new ObjectOutputStream(bytes).writeObject(next);
				answer(exchange, 200, bytes.toByteArray());
			} else {
				answer(exchange, 400, "Unknown query".getBytes());
			}
		} catch (ClassNotFoundException e) {
			answer(exchange, 400, e.toString().getBytes());
		}
	}

	private static void save(String fileName, byte[] content) throws IOException {
		if (content != null) {
			Files.write(Paths.get(fileName), content);
		}
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
