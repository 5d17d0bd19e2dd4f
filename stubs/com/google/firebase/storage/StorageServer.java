// Part of the Firebase Storage stand-in: serves the storage folder over HTTP on the loopback
// address, so that a download address can be fetched like one from the real service.
package com.google.firebase.storage;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class StorageServer {

    private static ServerSocket serverSocket;

    private StorageServer() {
    }

    static synchronized String baseUrl() throws IOException {
        if (serverSocket == null) {
            serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread thread = new Thread(StorageServer::serve, "storage-server");
            thread.setDaemon(true);
            thread.start();
        }
        return "http://" + serverSocket.getInetAddress().getHostAddress() + ":" + serverSocket.getLocalPort() + "/";
    }

    private static void serve() {
        while (true) {
            try (Socket client = serverSocket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
                String[] requestLine = in.readLine().split(" ");
                for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                    // skip the request headers
                }
                File file = new File(FirebaseStorage.folder(), URLDecoder.decode(requestLine[1].substring(1), "UTF-8"));
                OutputStream out = client.getOutputStream();
                if (requestLine[0].equals("GET") && file.isFile()) {
                    byte[] body = Files.readAllBytes(file.toPath());
                    // Every file is sent as audio/mpeg, whatever it holds, while the real service
                    // sends the content type stored with the object.
                    out.write(("HTTP/1.0 200 OK\r\nContent-Type: audio/mpeg\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    out.write(body);
                } else {
                    out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                }
                out.flush();
            } catch (IOException | RuntimeException e) {
                if (serverSocket.isClosed()) {
                    return;
                }
            }
        }
    }
}
