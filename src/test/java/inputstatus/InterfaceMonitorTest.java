/*
 * Builds a veth pair, rsin0 and rsin1, and runs InputStatus.inputMethod("file") for the client row
 * inserted in the test. Each input interface's link state is copied into interface.route_status,
 * and only the primary server's inputs are probed through the local RStream script. Because the
 * two ends are peers, taking rsin0 down also drops rsin1's carrier, so both rows fall to 0 in the
 * second half.
 */
package inputstatus;

import static inputstatus.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import entityDB.InputDB;

import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The interface monitor of client "E2 INFO SOLUTIONS", on a veth pair made here:
 * rsin0 is the input interface of a primary server, rsin1 that of a Secondary one (127.0.0.1).
 */
class InterfaceMonitorTest {

    static Process secondary;

    @BeforeAll
    static void setUp() throws Exception {
        // Removes a pair left by an earlier run so the add below succeeds. Deleting rsin0 removes
        // its peer too, and the error when no pair exists is discarded.
        ip("link del rsin0");
        ip("link add rsin0 type veth peer name rsin1");
        ip("link set rsin0 up");
        ip("link set rsin1 up");
        secondary = secondaryServer();
    }

    @AfterAll
    static void tearDown() throws Exception {
        secondary.destroy();
        ip("link del rsin0");
    }

    static void ip(String args) throws Exception {
        // waitFor makes each ip command finish before the next step runs. Sending stderr to
        // /dev/null keeps expected failures quiet.
        new ProcessBuilder("bash", "-c", "ip " + args + " 2>/dev/null").inheritIO().start().waitFor();
    }

    @Test
    void routeStatusAndInputsFollowTheInputInterface() throws Exception {
        clean();
        sql("insert into client(client_name) values('E2 INFO SOLUTIONS')",
                "insert into server_detail(server_ip,remark,isactive) values('127.0.0.2','primary',1),('127.0.0.1','Secondary',1)",
                "insert into interface(server_ip,interface_name,keyname,route_status) values('127.0.0.2','rsin0','input',0),('127.0.0.1','rsin1','input',0)",
                "insert into input(udp,server_ip,i_status) values('udp://@127.0.0.1:5014','127.0.0.2',0),('udp://@127.0.0.1:5015','127.0.0.1',1)");
        InputStatus.client = new InputDB().getClient();
        Process live = stream(5014);
        try {
            InputStatus.inputMethod("file");
        } finally {
            live.destroy();
        }
        assertEquals("1", value("select route_status from interface where interface_name='rsin0'"));
        assertEquals("1", value("select route_status from interface where interface_name='rsin1'"));
        assertEquals("1", value("select i_status from input where udp='udp://@127.0.0.1:5014'"));
        assertEquals("0", value("select i_status from input where udp='udp://@127.0.0.1:5015'"));
        // Input 5015 belongs to the Secondary server, so its address must not reach the local
        // RStream script.
        assertFalse(Files.readString(InputMonitorTest.RSTREAM).contains("5015"), "asked of the Secondary server");

        // The sender was already stopped, so 5014 would read 0 anyway. What is new here is
        // route_status following the link state.
        ip("link set rsin0 down");
        InputStatus.inputMethod("file");
        assertEquals("0", value("select route_status from interface where interface_name='rsin0'"));
        assertEquals("0", value("select route_status from interface where interface_name='rsin1'"));
        assertEquals("0", value("select i_status from input where udp='udp://@127.0.0.1:5014'"));
    }

}
