/*
 * Runs InputStatus.inputMethod("ffprobe") on one local input with a live sender. It checks the
 * status, the stream count, and the channel and audio track rows taken from the stream.
 */
package inputstatus;

import static inputstatus.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The track extractor, started with the execution type "ffprobe".
 */
class TrackExtractorTest {

    @Test
    void channelsTracksAndStreamCountOfALocalInput() throws Exception {
        clean();
        sql("insert into input(udp,server_ip,i_status) values('udp://@127.0.0.1:5016','',0)");
        Process live = stream(5016);
        try {
            InputStatus.inputMethod("ffprobe");
        } finally {
            live.destroy();
        }
        assertEquals("1", value("select i_status from input"));
        assertEquals("1", value("select stream_count from input"));
        assertEquals("News mpeg2video 1 Acme",
                value("select concat_ws(' ',stream_name,v_codec,program_no,provider) from input_channels"));
        // bitrate>0 yields 1, so the check needs only a positive bitrate, not a fixed value.
        assertEquals("mp2 eng 1", value("select concat_ws(' ',codec,language,bitrate>0) from audio_track_details"));
    }

}
