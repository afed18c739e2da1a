/*
 * Checks InputStatus.streamStatus against an HTTP server that answers 200 only for
 * /pid/stream1-pid and 404 for any other path. Channel 1 is expected to become up, and channel 2,
 * marked up before the run, to become down.
 */
package inputstatus;

import static inputstatus.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.jupiter.api.Test;

/**
 * Channel stream status, from a pid file served here.
 */
class StreamStatusTest {

    @Test
    void channelIsUpWhenItsPidUrlOpens() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below with
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pid/", exchange -> {
            byte[] body = "1234\n".getBytes();
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/pid/stream1-pid") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            clean();
            String host = "127.0.0.1:" + server.getAddress().getPort();
            // server_ip holds host:port so that the status check reaches this server.
            sql("insert into channels(id,channel_name,server_ip,s_status) values(1,'One','" + host + "',0),(2,'Two','" + host + "',1)");
            InputStatus.streamStatus();
        } finally {
            server.stop(0);
        }
        assertEquals("1", value("select s_status from channels where id=1"));
        assertEquals("0", value("select s_status from channels where id=2"));
    }

}
