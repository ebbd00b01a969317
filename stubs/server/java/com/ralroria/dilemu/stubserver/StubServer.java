// Stand-in for the app's servers: one small HTTP server on 127.0.0.1 that answers both APIs the app
// talks to (main API under /app/, shop API under /hsshop/api/) and the OSS uploads, working on an
// in-memory state seeded from stubserver/seed.json. The app finds it through the system property
// "dilemu.server" (e.g. http://127.0.0.1:8080/), read by ApiClient, ApiManager and the OSS client set-up.
// The pictures that the app loads over http:// from its image hosts come here too, through the JVM's
// HTTP proxy (startForTests sets http.proxyHost and http.proxyPort): a GET of an absolute URI answers the
// OSS object stored under it, or, for a picture that was never stored, stubserver/placeholder.png.
//
// Run on its own:  mvn -B -q test-compile exec:java -Dexec.classpathScope=test
//                      -Dexec.mainClass=com.ralroria.dilemu.stubserver.StubServer -Dexec.arguments=8080
// In a test:       StubServer server = StubServer.startForTests();
//
// Each endpoint is one handler, registered by path in the *Handlers classes (a class per API area);
// a new endpoint is one more api.on("path", handler) line there.
package com.ralroria.dilemu.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public final class StubServer {

    /** The one setting: a system property holding the server root URL, ending in "/". */
    public static final String SETTING = "dilemu.server";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Answers the requests to one path. */
    interface Route {
        StubResponse handle(StubRequest request);
    }

    private final Store store = new Store();
    private final OssStore oss = new OssStore();
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
    private ServerSocket serverSocket;
    private Thread acceptThread;

    public StubServer() {
        MainApi main = new MainApi(this);
        UserApiHandlers.register(main);
        CommonApiHandlers.register(main);
        HomeApiHandlers.register(main);
        AccountApiHandlers.register(main);
        DiscoveryApiHandlers.register(main);
        ParentingApiHandlers.register(main);
        FamilyApiHandlers.register(main);
        MakerApiHandlers.register(main);
        TimelineApiHandlers.register(main);

        ShopApi shop = new ShopApi(this);
        ShopHomeHandlers.register(shop);
        ShopCartHandlers.register(shop);
        ShopBrowseHandlers.register(shop);
        ShopOrderHandlers.register(shop);
        ShopAccountHandlers.register(shop);
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    public Store store() {
        return store;
    }

    public OssStore oss() {
        return oss;
    }

    /** Back to the seed: every change, token, verify code and uploaded object is dropped. */
    public void reset() {
        store.reset();
        oss.reset();
    }

    /** Listens on 127.0.0.1:port (0 = a free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        acceptThread = new Thread(this::acceptLoop, "stub-server-" + serverSocket.getLocalPort());
        acceptThread.setDaemon(true);
        acceptThread.start();
        return serverSocket.getLocalPort();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** The value for the setting: "http://127.0.0.1:PORT/". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public synchronized void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Socket s : connections) {
            try {
                s.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                return;
            }
            connections.add(socket);
            Thread t = new Thread(() -> serve(socket), "stub-server-connection");
            t.setDaemon(true);
            t.start();
        }
    }

    /** Answers the requests of one connection in turn (keep-alive) until the client closes it. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            StubRequest request;
            while ((request = StubRequest.read(in)) != null) {
                StubResponse response = dispatch(request);
                response.write(out, request.method.equals("HEAD"));
                out.flush();
                if ("close".equalsIgnoreCase(request.header("Connection"))) {
                    break;
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            connections.remove(socket);
        }
    }

    StubResponse dispatch(StubRequest request) {
        try {
            if (!request.target.startsWith("/")) {
                // an absolute URI, sent through a proxy setting: the OSS client's requests, and the
                // http:// pictures that the app fetches (startForTests points the JVM's proxy here)
                StubResponse answer = oss.handle(request);
                return answer.status == 404 && PICTURE.matcher(request.path()).find()
                        ? new StubResponse(200, "image/png", PLACEHOLDER) : answer;
            }
            Route route = routes.get(request.path());
            if (route == null) {
                return StubResponse.text(404, "the stand-in server has no " + request.path());
            }
            if (!request.method.equals("POST")) {
                return StubResponse.text(405, "POST only: " + request.path());
            }
            synchronized (store) {
                return route.handle(request);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            return StubResponse.text(500, "stand-in server error: " + e);
        }
    }

    /** The path of a picture, by its name's ending. */
    private static final Pattern PICTURE = Pattern.compile("(?i)\\.(jpe?g|png|gif|webp|bmp)$");

    /**
     * A picture that was never stored (seed data, goods photos): one small image of one colour. It
     * is square, like the shop's 24 x 24 loading art: fitted into a view that the loading art sized,
     * it keeps the view's size, so the shop home's nested lists, which bind their rows on every
     * layout, do not lay out again after each picture.
     */
    private static final byte[] PLACEHOLDER = readPlaceholder();

    private static byte[] readPlaceholder() {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/placeholder.png")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static StubServer forTests;

    /**
     * The server for tests: started on a free port on the first call (and the setting pointed at it),
     * reset to the seed on every later call. One per class loader, because ApiClient and ApiManager
     * build their Retrofit once and keep the base URL they read first.
     */
    public static synchronized StubServer startForTests() {
        try {
            if (forTests == null) {
                StubServer server = new StubServer();
                server.start(0);
                forTests = server;
            } else {
                forTests.reset();
            }
            System.setProperty(SETTING, forTests.url());
            // the app's http:// pictures come here too; requests to 127.0.0.1 still go direct
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(forTests.port()));
            return forTests;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server", e);
        }
    }

    /** Runs the server on its own: args[0] is the port (default 8080). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = new StubServer();
        server.start(port);
        System.out.println("Stand-in for the app's servers listening on " + server.url());
        System.out.println("Point the app or the tests at it with -D" + SETTING + "=" + server.url());
        server.acceptThread.join();
    }
}
