/*
 * Runs the analysis of one input two ways: as a thread on a live stream, and directly on a JSON
 * description. It checks the rows the analysis writes and deletes.
 */
package inputstatus;

import static inputstatus.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The input detail update, analysed by the engine on this machine.
 */
class InputUpdateTest {

    @Test
    void servicesGoToStreamCountAndTracksOfGoneInputsAreDeleted() throws Exception {
        clean();
        // Input 99 has no input row, so its channel and audio rows must be deleted, while those of
        // input 2 stay.
        sql("insert into input(id,udp,server_ip) values(1,'udp://@127.0.0.1:5017',''),(2,'udp://@127.0.0.1:5018','')",
                "insert into input_channels(input_id,stream_name) values(2,'Kept'),(99,'Gone')",
                "insert into audio_track_details(input_id,codec) values(2,'mp2'),(99,'mp2')");
        Process live = stream(5017);
        try {
            InputUpdate update = new InputUpdate("udp://@127.0.0.1:5017", 1, "", false);
            update.start();
            // join waits for the thread to end, so the assertions below see what it wrote.
            update.join();
        } finally {
            live.destroy();
        }
        assertEquals("1", value("select stream_count from input where id=1"));
        assertEquals("2", value("select group_concat(input_id) from input_channels"));
        assertEquals("2", value("select group_concat(input_id) from audio_track_details"));
    }

    @Test
    void anAudioPidWithoutDescriptionStopsNoCleaning() throws Exception {
        clean();
        sql("insert into input(id,udp) values(1,'udp://@127.0.0.1:5019')",
                "insert into input_channels(input_id,stream_name) values(99,'Gone')");
        // Pid 257 is audio with no description fields, and the run must still reach the cleanup.
        // This leaves input_channels empty, so value returns null.
        InputUpdate.update("{\"services\":[{\"id\":1,\"name\":\"News\",\"pids\":[257]}],"
                + "\"pids\":[{\"id\":257,\"video\":false,\"audio\":true}]}", 1);
        assertNull(value("select input_id from input_channels"));
    }

}
