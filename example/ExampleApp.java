/*
 * Drives the SDK from a console. Main builds one object that serves MobileManager as view
 * interface, window view, platform context and auth handler, then starts the manager. It then
 * turns each line of standard input into an HTTP request to a pmapi URL and prints the code and
 * body that come back. The files folder and the server_endpoint property are set in the
 * constructor, before setViewInterface hands the object over. Requests run one at a time on the
 * main thread, in the order the lines arrive.
 */
import com.ge.predix.mobile.core.AuthHandler;
import com.ge.predix.mobile.core.MobileManager;
import com.ge.predix.mobile.core.ViewInterface;
import com.ge.predix.mobile.platform.PlatformContext;
import com.ge.predix.mobile.platform.WindowView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * An app's part, and no more: it hands MobileManager its view interface, starts it, sends each
 * line "METHOD PATH [BODY]" read from standard input to http://pmapi + PATH, prints the status
 * and the body, and stops the manager at the end of input.
 *
 * Arguments: the files folder, and the server endpoint.
 */
public class ExampleApp implements ViewInterface, WindowView, PlatformContext, AuthHandler {

    /**
     * Holds server_endpoint, the only property this class puts; getProperties hands out this same
     * map.
     */
    private final Map<String, Object> properties = new HashMap<String, Object>();
    private final File filesDir;

    ExampleApp(File filesDir, String serverEndpoint) {
        this.filesDir = filesDir;
        properties.put("server_endpoint", serverEndpoint);
    }

    public static void main(String[] args) throws Exception {
        ExampleApp app = new ExampleApp(new File(args[0]), args[1]);
        // Makes the folder before the manager starts; mkdirs returns false without throwing when
        // the folder already exists.
        app.filesDir.mkdirs();
        MobileManager manager = MobileManager.instance();
        manager.setViewInterface(app);
        manager.start();
        System.out.println("manager: " + manager.getState());

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            // Splits into at most three pieces, so the body keeps its spaces: "POST /x a b" gives
            // method POST, path /x and body "a b". A line with fewer than two pieces, such as a
            // blank one, is skipped.
            String[] parts = line.trim().split(" ", 3);
            if (parts.length >= 2) {
                send(parts[0], parts[1], parts.length == 3 ? parts[2] : null);
            }
        }
        manager.stop();
        System.out.println("manager: " + manager.getState());
        System.exit(0);
    }

    private static void send(String method, String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://pmapi" + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        int status = connection.getResponseCode();
        // Codes of 400 and above are read from the error stream, because getInputStream throws for
        // them. A null error stream leaves the body empty through the loop's null check.
        InputStream stream = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while (stream != null && (count = stream.read(buffer)) != -1) {
            answer.write(buffer, 0, count);
        }
        System.out.println(status + " " + answer.toString("UTF-8"));
    }

    @Override
    public Map<String, Object> getProperties() {
        return properties;
    }

    @Override
    public WindowView getWindowView() {
        // getWindowView, getContext and getAuthHandler all return this object, so window messages
        // reach the two printing methods at the end.
        return this;
    }

    @Override
    public PlatformContext getContext() {
        return this;
    }

    @Override
    public AuthHandler getAuthHandler() {
        return this;
    }

    @Override
    public File getFilesDir() {
        return filesDir;
    }

    @Override
    public void showSeriousErrorPage(String message) {
        System.out.println("window: serious error: " + message);
    }

    @Override
    public void receiveNotification(String name, Object payload) {
        System.out.println("window: notification " + name + ": " + payload);
    }
}
