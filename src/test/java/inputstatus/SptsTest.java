/*
 * Checks isSPTS against two live senders. Port 5019 carries the default single service, and 5020
 * carries two programs, each mapping the video and audio. Only the first counts as SPTS.
 */
package inputstatus;

import static inputstatus.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The SPTS check.
 */
class SptsTest {

    @Test
    void onlyAnInputWithOneProgramIsSpts() throws Exception {
        Process spts = stream(5019);
        Process mpts = stream(5020, "title=One:st=0:st=1", "title=Two:st=2:st=3");
        try {
            assertTrue(InputStatus.isSPTS("udp://@127.0.0.1:5019"));
            assertFalse(InputStatus.isSPTS("udp://@127.0.0.1:5020"));
        } finally {
            spts.destroy();
            mpts.destroy();
        }
    }

}
