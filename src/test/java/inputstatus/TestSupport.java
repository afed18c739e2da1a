package inputstatus;

import database.DBConnection;

import java.net.Socket;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Database rows and live inputs for the tests: ffmpeg sends a transport stream, ten times
 * faster than real time, to 127.0.0.1:port, read by the program as udp://@127.0.0.1:port.
 */
class TestSupport {

    /**
     * Each call opens its own connection; statements run in order, and the first failing one
     * throws and stops the rest.
     */
    static void sql(String... statements) throws Exception {
        try (Connection conn = new DBConnection().getConnection()) {
            for (String statement : statements) {
                conn.createStatement().execute(statement);
            }
        }
    }

    static String value(String query) throws Exception {
        try (Connection conn = new DBConnection().getConnection()) {
            ResultSet rs = conn.createStatement().executeQuery(query);
            // The result is null both when there is no row and when the first column is SQL NULL.
            return rs.next() ? rs.getString(1) : null;
        }
    }

    static void clean() throws Exception {
        // The client row is removed too, so each test inserts the client it needs.
        sql("delete from client", "delete from input", "delete from server_detail", "delete from interface",
                "delete from input_channels", "delete from audio_track_details", "delete from channels");
    }

    /**
     * starts the Secondary server's stand-in on 127.0.0.1:8000 and waits until it answers
     */
    static Process secondaryServer() throws Exception {
        Process server = new ProcessBuilder("stubs/secondary-server").inheritIO().start();
        // The server is polled up to 50 times at 100 ms, about 5 s; if it never answers, the
        // process is returned anyway.
        for (int i = 0; i < 50; i++) {
            try (Socket socket = new Socket("127.0.0.1", 8000)) {
                break;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        return server;
    }

    /**
     * @param programs ffmpeg -program values; none for one service named News by Acme
     */
    static Process stream(int port, String... programs) throws Exception {
        // Each -readrate 10 applies to the input after it, feeding both generated sources at ten
        // times real time.
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-nostdin", "-loglevel", "error",
                "-readrate", "10", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=25",
                "-readrate", "10", "-f", "lavfi", "-i", "sine", "-c:v", "mpeg2video", "-c:a", "mp2"));
        // With no programs there is one service, named News by Acme, with English audio;
        // TrackExtractorTest expects these values.
        if (programs.length == 0) {
            command.addAll(List.of("-metadata", "service_name=News", "-metadata", "service_provider=Acme",
                    "-metadata:s:a:0", "language=eng"));
        }
        for (String program : programs) {
            command.addAll(List.of("-map", "0:v", "-map", "1:a", "-program", program));
        }
        command.add("-f");
        command.add("mpegts");
        // 1316 is 7 × 188-byte TS packets, so whole packets fit in each datagram.
        command.add("udp://127.0.0.1:" + port + "?pkt_size=1316");
        return new ProcessBuilder(command).inheritIO().start();
    }

}
