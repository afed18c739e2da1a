/*
 * Checks how InputStatus maps a URL scheme to a protocol word. It also checks how
 * primaryInputStatus rewrites the PROTOCOL and INPUT_URL lines of a copy of the RStream script.
 */
package inputstatus;

import static inputstatus.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.Test;

/**
 * The protocol of a url, and the rewrite of the RStream script.
 */
class RulesTest {

    @Test
    void protocolComesFromTheUrl() {
        // Both udp and rtp give "ip"; of these cases, only http gives "http".
        assertEquals("ip", InputStatus.getProtocolType("udp://@127.0.0.1:5000"));
        assertEquals("http", InputStatus.getProtocolType("http://127.0.0.1/live.ts"));
        assertEquals("ip", InputStatus.getProtocolType("rtp://127.0.0.1:5000"));
    }

    @Test
    void rstreamGetsTheProtocolAndUrlOfEachInput() throws Exception {
        Path script = Files.createTempFile("RStream", "");
        // Works on a temporary copy of RStream from the working directory, so the rewrite leaves
        // that file unchanged.
        Files.copy(Path.of("RStream"), script, StandardCopyOption.REPLACE_EXISTING);
        Process live = stream(5021);
        try {
            InputStatus.primaryInputStatus(script.toString(), "ip", "udp://@127.0.0.1:5021");
        } finally {
            live.destroy();
        }
        String text = Files.readString(script);
        assertTrue(text.contains("\nPROTOCOL=\"ip\"\nINPUT_URL='@127.0.0.1:5021'\n"), text);

        InputStatus.primaryInputStatus(script.toString(), "http", "http://127.0.0.1:1/live.ts?id=1");
        InputStatus.primaryInputStatus(script.toString(), "http", "http://127.0.0.1:1/live.ts");
        text = Files.readString(script);
        // Each call replaces the lines rather than adding new ones: the second http call
        // overwrites the first, so the ?id=1 query is gone.
        assertTrue(text.contains("\nPROTOCOL=\"http\"\nINPUT_URL='http://127.0.0.1:1/live.ts'\n"), text);
        assertTrue(text.contains("-I $PROTOCOL \"$INPUT_URL\""), text);
        Files.delete(script);
    }

}
