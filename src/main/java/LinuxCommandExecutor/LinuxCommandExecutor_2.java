package LinuxCommandExecutor;

import inputstatus.InputStatus;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class LinuxCommandExecutor_2 {

    /**
     * @param eth interface name
     * @return true when the interface is UP on this machine
     */
    public static boolean interfaceStatus(String eth) {
        // Case is ignored, so "up" also counts as UP.
        return InputStatus.commandExe(eth).equalsIgnoreCase("UP");
    }

    /**
     * runs the script with bash
     *
     * @param path script path
     * @return true when the script printed anything
     */
    public static boolean scriptExe(String path) {
        boolean status = false;
        try {
            Process process = new ProcessBuilder("bash", path).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Any line of output, even a blank one, makes the result true; the exit code plays no
            // part.
            while (reader.readLine() != null) {
                status = true;
            }
        } catch (Exception e) {
            // On any exception the result stays false.
            System.out.println("Exception at script: " + e.getMessage());
        }
        return status;
    }

}
