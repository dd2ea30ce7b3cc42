// Stand-in for the YouTube servers, for the tests and the start only: serves the files of a folder
// over HTTP on 127.0.0.1, and routes every https URL of this JVM to it, so that the app's YouTube
// feed and thumbnail URLs stay as they are. https://HOST/PATH is served from FOLDER/HOST/PATH, and
// https://HOST/PATH?QUERY from FOLDER/HOST/PATH/QUERY; a missing file answers 404.
package feedhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.file.Files;

public final class YouTubeFeedHost
{
	// Each Robolectric sandbox loads this class anew, while the server and the URL routing belong to
	// the JVM: the folder and the port are kept in system properties.
	private static final String FOLDER = "feedhost.folder";
	private static final String PORT = "feedhost.port";

	private YouTubeFeedHost()
	{
	}

	/** Serves folder from now on, starting the server and the routing on the first call */
	public static void serve(File folder) throws IOException
	{
		System.setProperty(FOLDER, folder.getAbsolutePath());
		if (System.getProperty(PORT) != null)
		{
			return;
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				File file = new File(System.getProperty(FOLDER), exchange.getRequestURI().getPath());
				byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
				exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
				try (OutputStream out = exchange.getResponseBody())
				{
					out.write(body);
				}
			}
		});
		server.start();
		System.setProperty(PORT, Integer.toString(server.getAddress().getPort()));
		URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory()
		{
			@Override
			public URLStreamHandler createURLStreamHandler(String protocol)
			{
				return "https".equals(protocol) ? new URLStreamHandler()
				{
					@Override
					protected URLConnection openConnection(URL url) throws IOException
					{
						String file = "/" + url.getHost() + url.getPath() + (url.getQuery() != null ? "/" + url.getQuery() : "");
						return new URL("http", InetAddress.getLoopbackAddress().getHostAddress(),
							Integer.parseInt(System.getProperty(PORT)), file).openConnection();
					}
				} : null;
			}
		});
	}
}
