/*
 * Checks InputStatus.inputMethod("file") with live ffmpeg senders. An input with an empty
 * server_ip is probed on this machine through the RStream script. An input whose server_ip is
 * listed as Secondary is asked of the secondary server started once for the class. Either way, the
 * port that is sending ends with i_status 1 and the silent one with 0.
 */
package inputstatus;

import static inputstatus.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import entityDB.InputDB;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The input monitor of a normal client.
 */
class InputMonitorTest {

    static final Path RSTREAM = Path.of("/home/user/RIDSYSPACKAGE/riptv/live/INPUTSTATUS/RStream");
    static Process secondary;

    @BeforeAll
    static void startSecondary() throws Exception {
        secondary = secondaryServer();
    }

    @AfterAll
    static void stopSecondary() {
        secondary.destroy();
    }

    @BeforeEach
    void setUp() throws Exception {
        clean();
        sql("insert into client(client_name) values('Acme TV')");
        // InputStatus.client is static, so it is reloaded after each client insert to match the
        // fresh row.
        InputStatus.client = new InputDB().getClient();
    }

    @Test
    void localInputsAreReadThroughRStream() throws Exception {
        sql("insert into input(udp,server_ip,i_status) values('udp://@127.0.0.1:5010','',0),('udp://@127.0.0.1:5011','',1)");
        Process live = stream(5010);
        try {
            InputStatus.inputMethod("file");
        } finally {
            live.destroy();
        }
        assertEquals("1", value("select i_status from input where udp='udp://@127.0.0.1:5010'"));
        assertEquals("0", value("select i_status from input where udp='udp://@127.0.0.1:5011'"));
        String script = Files.readString(RSTREAM);
        assertTrue(script.contains("INPUT_URL='@127.0.0.1:5011'"), script);
    }

    @Test
    void inputsOfASecondaryServerAreAskedOfIt() throws Exception {
        sql("insert into server_detail(server_ip,remark) values('127.0.0.1','Secondary')",
                "insert into input(udp,server_ip,i_status) values('udp://@127.0.0.1:5012','127.0.0.1',0),('udp://@127.0.0.1:5013','127.0.0.1',1)");
        // Read before the run so the last assertion can show the script was not rewritten on this
        // machine.
        String script = Files.readString(RSTREAM);
        Process live = stream(5012);
        try {
            InputStatus.inputMethod("file");
        } finally {
            live.destroy();
        }
        assertEquals("1", value("select i_status from input where udp='udp://@127.0.0.1:5012'"));
        assertEquals("0", value("select i_status from input where udp='udp://@127.0.0.1:5013'"));
        assertEquals(script, Files.readString(RSTREAM), "not read here");
    }

}
