/*
 * Polls the database's active inputs in an endless loop and records whether each input stream is
 * alive. main reads the client name once, then calls inputMethod again and again with the first
 * program argument, or "file" if there is none. In ffprobe mode, inputMethod probes each input to
 * store its programs and tracks. In any other mode it checks inputs, and for one client it checks
 * server interfaces as well. A primary server's inputs are checked by rewriting and running a
 * local script; other servers get JSON posted to their port 8000. The static InputDB is shared by
 * every database call here, and since each local check rewrites the same script file, local checks
 * must run one at a time.
 */
package inputstatus;

import LinuxCommandExecutor.LinuxCommandExecutor_2;

import entity.Channels;
import entity.Input;

import entityDB.InputDB;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class InputStatus {

    static BufferedWriter bw;
    static String filePath = "/home/user/RIDSYSPACKAGE/riptv/live/INPUTSTATUS/dist/udpstatus.txt";
    /**
     * Empty until main loads it, so a call to inputMethod before main sets it always takes the
     * normal-client branch.
     */
    static String client = "";
    /**
     * One InputDB, created when the class loads, shared by every method here that reads or writes
     * the database.
     */
    static InputDB inputdb = new InputDB();

    public static void main(String[] args) {
        try {
            // The client name is read once at startup and is not reloaded while the loop runs.
            client = new InputDB().getClient();
            // The loop has no exit of its own; pacing comes from the two-second sleeps inside
            // inputMethod. Because the catch sits outside the loop, any exception escaping
            // inputMethod (InterruptedException, ClassNotFoundException or a runtime error) ends
            // the program.
            while (true) {
                // Any value other than ffprobe (in any case) takes the status-check path, and the
                // same value is passed to getActiveInputsIPTV.
                inputMethod(args.length > 0 ? args[0] : "file");
            }

        } catch (Exception e) {
            System.err.println("Exception in main: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Wraps a value in single quotes so bash treats it as one literal argument.
     */
    static String shellQuote(String value) {
        // Each embedded quote closes the quoted text, adds an escaped quote and reopens it, so a'b
        // becomes 'a'\''b'. A null value becomes the quoted text null through String.valueOf.
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    /**
     * Updates the stream status of every channel. If the pid url opens, the stream exists.
     */
    public static void streamStatus() {
        try {
            // Channels are checked one after another with one HTTP fetch each, and the inner catch
            // swallows any failure so the rest still run.
            List<Channels> channellist = inputdb.getChannelsAll();

            for (Channels obj : channellist) {
                boolean result = false;
                try {

                    URL url = new URL("http://" + obj.getServerip() + "/pid/stream" + obj.getId() + "-pid");
                    URLConnection c = url.openConnection();
                    c.connect();
                    c.setReadTimeout(1000);

                    // getInputStream throws for an unreachable host or an error status such as
                    // 404, which jumps to the catch with result still false.
                    InputStream is = c.getInputStream();
                    DataInputStream dis
                            = new DataInputStream(new BufferedInputStream(is));
                    String line = "";
                    String output = "";
                    // Reading the body through to its end is what yields true; the content itself
                    // is never inspected.
                    while ((line = dis.readLine()) != null) {
                        output = output + line;
                    }
                    if (output != null) {
                        result = true;
                    }
                    System.out.println(obj.getChannelname());

                    System.out.println(result);
                } catch (Exception e) {

                } finally {
                    // This sits in finally so every channel gets a status written, false whenever
                    // the connection or the read failed.
                    inputdb.updateStreamStatus(result, obj.getId());
                }
            }

        } catch (Exception e) {
            System.out.println(e);
        }

    }

    /**
     * This method is used to perform activities based on the given
     * execution type. For "ffprobe", the tracks of each input are extracted.
     * Otherwise, for each input, if it's running on the local server, the input is read
     * by executing a script; if it's running on a secondary server, the input status
     * is retrieved over http from that server.
     * 
     * @param methodname execution type
     * @throws InterruptedException
     * @throws ClassNotFoundException 
     */
    public static void inputMethod(String methodname) throws InterruptedException, ClassNotFoundException {
        // Only the ffprobe branch and the normal-client branch iterate this list; the
        // special-client branch loads inputs server by server.
        List<Input> inputList = inputdb.getActiveInputsIPTV(methodname);

        // primaryInputStatus rewrites and runs this script, and the same path is also sent as the
        // path field to secondary servers.
        String path = "/home/user/RIDSYSPACKAGE/riptv/live/INPUTSTATUS/RStream";
        if (methodname.equalsIgnoreCase("ffprobe")) {
            for (Input i : inputList) {
                // Inputs are probed one at a time with a two-second pause after each, so a pass
                // over N inputs takes at least 2N seconds plus the probe time.
                inputReadForffprobe(i.getUdp(), i.getId(), i.getServer_ip(), i.getStreamcount());
                Thread.sleep(2000);
            }
        } else {
            boolean status = false;
            // For one fixed client name, each server's network interfaces are checked first, so
            // inputs behind a down input interface are written in bulk instead of being probed one
            // by one.
            if (client.equalsIgnoreCase("E2 INFO SOLUTIONS")) {
                System.out.println("special client came");
                /**
                 * Interface status get and check.
                 */
                List<Map<String, Object>> servers = inputdb.getServers();
                // Each server map needs the keys input_eth, output_eth, remark, serverip,
                // in_status and out_status. A missing key throws on toString, and the catch below
                // skips the rest of that server.
                for (Map server : servers) {
                    try {
                        boolean instatus = false;
                        boolean outstatus = false;
                        // The literal None means no input interface is configured. Then instatus
                        // stays false, and this server's inputs are neither probed nor
                        // bulk-updated.
                        if (!server.get("input_eth").toString().equalsIgnoreCase("None")) {
                            // Only a remark of primary (any case) is checked on this machine; any
                            // other remark is treated as a secondary server reached over HTTP.
                            if (server.get("remark").toString().equalsIgnoreCase("primary")) {
                                instatus = LinuxCommandExecutor_2.interfaceStatus(server.get("input_eth").toString());
                            } else {
                                instatus = secondaryInterfaceSatus(server.get("serverip").toString(), server.get("input_eth").toString());
                            }

                            if (instatus) {
                                List<Input> inputlist = inputdb.getInputByServerIp(server.get("serverip").toString());

                                for (Input i : inputlist) {
                                    String protocol = getProtocolType(i.getUdp());
                                    // The same primary/secondary test as for the interface: a
                                    // primary server's inputs run the local script, and other
                                    // servers' inputs are posted to that server's port 8000.
                                    boolean result = server.get("remark").toString().equalsIgnoreCase("primary")
                                            ? primaryInputStatus(path, protocol, i.getUdp())
                                            : secondaryInputStatus(path, protocol, i.getUdp(), server.get("serverip").toString());
                                    inputdb.updateStreamInputStatus(i.getId(), result);
                                    System.out.println("----------------------------------------" + i.getUdp() + "------------------------------------" + result);
                                }
                            } else {
                                // Interface down: the server's inputs are written with instatus,
                                // which is false here, in one call instead of being probed.
                                inputdb.bulkInputUpdateByServer(server.get("serverip").toString(), instatus);
                            }
                        } else {
                            instatus = false;
                        }
                        // The output interface status is only recorded; it does not gate any input
                        // probing.
                        if (!server.get("output_eth").toString().equalsIgnoreCase("None")) {
                            if (server.get("remark").toString().equalsIgnoreCase("primary")) {
                                outstatus = LinuxCommandExecutor_2.interfaceStatus(server.get("output_eth").toString());
                            } else {
                                outstatus = secondaryInterfaceSatus(server.get("serverip").toString(), server.get("output_eth").toString());
                            }
                        } else {
                            outstatus = false;
                        }
                        // The database is written only when the stored flag differs from the new
                        // reading, so unchanged servers cause no update. Boolean.parseBoolean
                        // turns anything but true (any case) into false.
                        if (Boolean.parseBoolean(server.get("in_status").toString()) != instatus) {
                            inputdb.updateInterfaceDetails(server.get("serverip").toString(), instatus, server.get("input_eth").toString());
                        }
                        if (Boolean.parseBoolean(server.get("out_status").toString()) != outstatus) {
                            inputdb.updateInterfaceDetails(server.get("serverip").toString(), outstatus, server.get("output_eth").toString());
                        }
                    } catch (Exception e) {
                        // A failure on one server, whether an HTTP error or a missing map key, is
                        // logged and the loop moves on to the next server.
                        System.out.println("Exception at reading interface status for secondary server: " + e.getMessage());
                    }
                }

            } else {
                System.out.println("normal client came");
                for (Input i : inputList) {
                    System.out.println("udp: " + i.getUdp());
                    String protocol = getProtocolType(i.getUdp());
                    System.out.println("protocol: " + protocol);
                    // An input with no server IP is checked locally; otherwise isSecondary chooses
                    // between HTTP to that server and the local script.
                    if (i.getServer_ip() != null && !i.getServer_ip().equals("")) {
                        if (inputdb.isSecondary(i.getServer_ip())) {
                            status = secondaryInputStatus(path, protocol, i.getUdp(), i.getServer_ip());
                        } else {
                            status = primaryInputStatus(path, protocol, i.getUdp());
                        }

                    } else {
                        status = primaryInputStatus(path, protocol, i.getUdp());
                    }

                    // status is reassigned for every input before this write, so no value carries
                    // over from one input to the next.
                    inputdb.updateStreamInputStatus(i.getId(), status);
                    System.out.println("----------------------------------------finished------------------------------------" + status);

                }
            }
            // One pause per status pass in both client branches; the ffprobe branch pauses after
            // each input instead.
            Thread.sleep(2000);
        }
    }

    public static String commandExe(String eth) {

        String response = "DOWN";
        try {
            ProcessBuilder processBuilder = new ProcessBuilder();
            // grep -oP with the lookbehind prints only the word after "state ", so a line
            // containing "state UP mode" yields UP. The interface name is shell-quoted so that it
            // stays one argument.
            processBuilder.command("bash", "-c", "ip link show dev "
                    + shellQuote(eth) + " | grep -oP '(?<=state )\\w+'\n");
            Process process = processBuilder.start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line = "";

            // The last output line wins. If grep prints nothing the initial DOWN is returned, and
            // a process that cannot start also gives DOWN.
            while ((line = reader.readLine()) != null) {
                response = line;
            }

        } catch (Exception e) {
            return "DOWN";
        }
        return response;
    }

    /**
     * getting protocol type using if condition on assumption that udp will be
     * start with udp://@ and http will start with http://
     *
     * @param udp udp input url
     * @return protocol type
     */
    public static String getProtocolType(String udp) {
        try {
            // Only an http prefix gives http (https included); udp and every other scheme map to
            // ip. A null url throws, and the catch returns an empty string.
            if (udp.startsWith("udp")) {
                return "ip";
            } else if (udp.startsWith("http")) {
                return "http";
            } else {
                return "ip";
            }
        } catch (Exception e) {
            System.out.println("Exception at getting Protocol type: " + e.getMessage());
            return "";
        }
    }

    /**
     * method to check input status from local server
     *
     * input source file will be modified each time and executed to read the input.
     * 
     * @param path input execution script path
     * @param protocol input url protocol
     * @param udp input url 
     * @return input status
     */
    public static boolean primaryInputStatus(String path, String protocol, String udp) {
        System.out.println("reading primary input status");
        boolean status = false;
        String oldprotocol = "";
        String oldurl = "";
        String newurl = "";
        newurl = udp.substring(6, udp.length());
        try {

            File file = new File(path);
            Scanner scanner = new Scanner(file);

            // Scanner.nextLine strips line terminators, so the rebuilt text always uses \n line
            // endings.
            String fileContents = "";
            while (scanner.hasNextLine()) {
                fileContents = fileContents + scanner.nextLine() + "\n";
            }

            String[] s = fileContents.split("\n");
            for (String ss : s) {
                // Takes the text after the last '=' on any line containing PROTOCOL, so
                // PROTOCOL="ip" gives "ip" with its quotes; if several lines match, the last one
                // wins.
                if (ss.contains("PROTOCOL")) {
                    System.out.println(ss);
                    oldprotocol = ss.substring(ss.lastIndexOf("=") + 1, ss.length());
                    System.out.println("oldpro: " + oldprotocol);
                }

                if (ss.contains("INPUT_URL")) {
                    System.out.println(ss);
                    // Takes the INPUT_URL value after the first '=', so any '=' inside the url is
                    // kept.
                    oldurl = ss.substring(ss.indexOf("=") + 1, ss.length());
                    // An http url is written whole; ip and any other protocol lose the
                    // six-character scheme prefix.
                    if (protocol.equals("ip")) {
                        newurl = udp.substring(6, udp.length());
                    } else if (protocol.equals("http")) {
                        newurl = udp;
                    } else {
                        newurl = udp.substring(6, udp.length());
                    }
                    System.out.println("oldurl: " + oldurl);

                }
            }
            scanner.close();
            // Replaces every occurrence of the old value anywhere in the file, not only on the
            // assignment line. The new url is single-quoted so that the script sees it as one
            // word.
            fileContents = fileContents.replace(oldurl, shellQuote(newurl));
            // The protocol is written in double quotes, e.g. "http". Because the next run reads
            // the old value with its quotes, the whole quoted value is replaced each time.
            fileContents = fileContents.replace(oldprotocol, "\"" + protocol + "\"");
            System.out.println(fileContents);

            // Overwrites the script in place, so it keeps the settings of the last input checked;
            // two checks at once would overwrite each other's settings.
            FileWriter writer = new FileWriter(file);

            writer.write(fileContents);
            writer.close();

            status = LinuxCommandExecutor_2.scriptExe(path);

        } catch (Exception e) {
            // Any read, write or script error gives false.
            System.out.println("Exception at primary: " + e);

            return status;
        }

        return status;
    }

    /**
     * method to check input status from port 8000 of secondary server.
     * responses will be true or false
     * 
     * @param path execution script path
     * @param protocol protocol of input url
     * @param udp input url
     * @param server_ip secondary server ip to which backup script get executed
     * @return input status
     */
    public static boolean secondaryInputStatus(String path, String protocol, String udp, String server_ip) {
        boolean status = false;
        try {
            // setDoOutput plus getOutputStream sends the request as a POST, with a JSON body
            // holding path, protocol and udp, to /getInputStatus on port 8000.
            URL url = new URL("http://" + server_ip + ":8000/" + "getInputStatus");
            System.out.println("url--" + url);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setDoOutput(true);

            OutputStream os = httpURLConnection.getOutputStream();
            OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");

            JSONObject obj = new JSONObject();
            obj.put("path", path);
            obj.put("protocol", protocol);
            obj.put("udp", udp);

            osw.write(obj.toJSONString());

            osw.flush();
            osw.close();
            String line = "false";

            // Only an HTTP 200 whose first body line is true (any case) gives true. Other status
            // codes, connection errors, or an empty body (readLine returns null and
            // equalsIgnoreCase throws) leave false.
            if (httpURLConnection.getResponseCode() == 200) {

                try (BufferedReader br = new BufferedReader(
                        new InputStreamReader(httpURLConnection.getInputStream()))) {
                    line = br.readLine();
                    System.out.println("line from server=" + line);

                }
                if (line.equalsIgnoreCase("true")) {
                    status = true;
                }

            }
        } catch (Exception e) {
        }

        return status;
    }

    /**
     * method to get interface status from port 8000 of secondary server.
     * responses will be UP or DOWN
     * @param server_ip secondary ip
     * @param eth interface name
     * @return interface status
     */
    public static boolean secondaryInterfaceSatus(String server_ip, String eth) {
        boolean status = false;
        try {
            // Uses the same POST pattern as secondaryInputStatus, sending {"eth": name} to
            // /interfaceStatus.
            URL url = new URL("http://" + server_ip + ":8000/" + "interfaceStatus");
            System.out.println("url--" + url);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setDoOutput(true);

            OutputStream os = httpURLConnection.getOutputStream();
            OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");

            JSONObject obj = new JSONObject();
            obj.put("eth", eth);

            osw.write(obj.toJSONString());

            osw.flush();
            osw.close();
            String line = "false";

            if (httpURLConnection.getResponseCode() == 200) {

                try (BufferedReader br = new BufferedReader(
                        new InputStreamReader(httpURLConnection.getInputStream()))) {
                    line = br.readLine();
                    System.out.println("line from server=" + line);

                }
                // Only the text UP, in any case, counts as up; a null first line throws, and the
                // catch returns false.
                if (line.equalsIgnoreCase("UP")) {
                    status = true;
                }

            }
        } catch (Exception e) {
            return false;
        }

        return status;
    }

    /**
     * Track extractor method using ffprobe
     *
     * After extracting input tracks, they are stored in the DB
     *
     * @param udp udp url
     * @param id input details id in the db
     * @param server_ip secondary server ip
     * @param streamcount streams count of the udp
     *
     */
    public static boolean inputReadForffprobe(String udp, int id, String server_ip, int streamcount) throws ClassNotFoundException {
        // Deletes the input's stored tracks before probing, so a failed probe leaves the input
        // with no tracks.
        inputdb.deleteTrackbyInputID(id);
        boolean status = false;
        JSONArray Programs = new JSONArray();
        try {

            BufferedReader reader;
            String json_string = "";
            // A local input runs ffprobe here with a 30-second timeout; for a secondary server the
            // url is posted to /StreamExtracter, and the server's reply is used as the JSON.
            if (inputdb.isSecondary(server_ip) == false) {
                ProcessBuilder processBuilder = new ProcessBuilder();
                processBuilder.command("bash", "-c",
                        "timeout 30s ffprobe -v quiet -print_format json -show_programs " + shellQuote(udp));

                Process process = processBuilder.start();

                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                String line = "";

                // Lines are joined without separators, which leaves JSON intact; status turns true
                // once any line is read.
                while ((line = reader.readLine()) != null) {
                    json_string = json_string + line;
                    status = true;
                }

            } else {
                URL url = new URL("http://" + server_ip + ":8000/" + "StreamExtracter");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setDoOutput(true);

                OutputStream os = httpURLConnection.getOutputStream();
                OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");

                JSONObject obj = new JSONObject();
                obj.put("udp", udp);

                // The request body is the url as plain text.
                osw.write(udp);

                osw.flush();
                osw.close();
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(httpURLConnection.getInputStream()));

                // Only the first response line is kept, so the server must send its JSON on a
                // single line.
                String line = bufferedReader.readLine();
                json_string = line;
                System.out.println("line from server" + line);
                if (line != null) {
                    status = true;
                }

            }

            //When ffprobe doesn't output any json, the input is marked down.
            System.out.println(json_string);
            // Only whether output is non-empty decides up or down; its content is not checked.
            if (json_string != null && !json_string.equals("")) {
                inputdb.updateStreamInputStatus(id, true);
            } else {
                inputdb.updateStreamInputStatus(id, false);
            }
            System.out.println(streamcount);
          // Programs and tracks are parsed and stored only when the passed stream count is 0;
          // otherwise only the up/down write above happens.
          if (streamcount == 0) {
                if (json_string != null && !json_string.equals("")) {

                    JSONParser parser = new JSONParser();
                    Object obj = parser.parse(json_string);
                    JSONObject json_data = (JSONObject) obj;
                    try {
                        // A reply without a programs key makes Programs null (casting null
                        // succeeds), so the loop below throws, and the outer catch returns false.
                        Programs = (JSONArray) json_data.get("programs");
                    } catch (Exception e) {
                        System.out.println("No Programs");
                    }
                    for (int j = 0; j < Programs.size(); j++) {
                        String provider = "";
                        JSONObject program = (JSONObject) Programs.get(j);

                        // program_num is required: if it is missing or not numeric, the outer
                        // catch abandons all remaining programs and returns false.
                        int program_num = Integer.parseInt(program.get("program_num").toString());
                        JSONObject service_obj = (JSONObject) program.get("tags");
                        String service_name;
                        try {

                            // A missing tags object or service_name falls back to Unknown.
                            service_name = service_obj.get("service_name").toString();

                        } catch (Exception e) {
                            service_name = "Unknown";
                        }
                        JSONArray Streams = (JSONArray) program.get("streams");
                        JSONObject tags = new JSONObject();
                        try {
                            tags = (JSONObject) program.get("tags");
                            provider = tags.get("service_provider").toString();
                        } catch (Exception e) {
                            System.out.println(e);
                            provider = "No provider";
                        }

                        try {

                            for (int k = 0; k < Streams.size(); k++) {

                                JSONObject stream = (JSONObject) Streams.get(k);
                                String codec_type = "";
                                try {

                                    codec_type = stream.get("codec_type").toString();

                                } catch (Exception e) {
                                    codec_type = "No codec";
                                }

                                // Each video stream inserts the program's channel row, or updates
                                // it if the input already has a row for this service name and
                                // program number. So a program with two video streams ends up with
                                // the second stream's codec.
                                if (codec_type.contains("video") || codec_type.contains("no codec")) {
                                    String v_codec;
                                    if (codec_type.contains("video")) {
                                        v_codec = stream.get("codec_name").toString();
                                    } else {
                                        v_codec = "no codec";
                                    }
                                    if (inputdb.getCountByStreamNameProgramNoForUDP(service_name, id, program_num) == false) {
                                        inputdb.insertInputChannels(service_name, v_codec, program_num, id, provider);
                                    } else {
                                        inputdb.updateInputStreamDetails(id, service_name, v_codec, program_num, provider);
                                    }
                                }

                                //to get audio_type
                                if (codec_type.contains("audio") || codec_type.contains("no codec")) {
                                    String a_codec = null;
                                    String bitrate = null;
                                    String language;
                                    try {
                                        if (codec_type.contains("audio")) {
                                            a_codec = stream.get("codec_name").toString();
                                            // If bit_rate is missing, this throws after a_codec is
                                            // set, and the catch sets language to Default. A
                                            // missing or empty bitrate is then stored as 0.
                                            bitrate = stream.get("bit_rate").toString();
                                        } else {
                                            a_codec = "no codec";
                                        }

                                        JSONObject stream_obj = (JSONObject) stream.get("tags");
                                        language = stream_obj.get("language").toString();

                                    } catch (Exception e) {
                                        language = "Default";
                                        System.out.println("Exception at streams tag:" + e.getMessage());
                                    }
                                    if (bitrate == null || bitrate.equals("")) {
                                        bitrate = "0";
                                    }
                                    // One row per audio stream is inserted with no duplicate
                                    // check; repeats across probes are avoided only by the
                                    // deletion at the start of the method.
                                    inputdb.insertAudioTrack(language, a_codec, id, program_num, bitrate);
                                }
                            }
                        } catch (Exception e) {
                            System.out.println("Exception at streams:" + e.getMessage());
                        }

                        // Runs once per program, each time writing the total program count
                        // together with the read status.
                        inputdb.updateStreamInputStatuswithStreamCount(id, status, Programs.size());
                    }
                }
            }
        } catch (Exception e) {
            status = false;
            System.out.println("Exception at trackextractor :" + e.getMessage());
        }

        return status;
    }

    /**
     * method to verify SPTS or MPTS.
     * @param udp input url
     * @return true for SPTS
     */
    public static boolean isSPTS(String udp) {
        boolean status = true;
        JSONArray Programs = new JSONArray();
        try {

            BufferedReader reader;

            // Raising analyzeduration and probesize to 100M each lets ffprobe read more of the
            // stream before it reports programs.
            ProcessBuilder processBuilder = new ProcessBuilder();
            processBuilder.command("bash", "-c",
                    "timeout 30s ffprobe -v quiet -print_format json -show_programs -analyzeduration 100M -probesize 100M " + shellQuote(udp));

            Process process = processBuilder.start();

            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String json_string = "";
            String line = null;
            while ((line = reader.readLine()) != null) {
                json_string = json_string + line;
                status = true;
            }

            JSONParser parser = new JSONParser();
            Object obj = parser.parse(json_string);
            JSONObject json_data = (JSONObject) obj;
            try {
                Programs = (JSONArray) json_data.get("programs");
            } catch (Exception e) {
                System.out.println("No Programs");
            }
            // More than one program means MPTS and returns false; zero or one returns true.
            // Failures such as empty output (parsing empty text throws) or a missing programs key
            // are caught and leave status true.
            if (Programs.size() > 1) {
                status = false;

            } else {
                status = true;
            }

        } catch (Exception e) {

        }

        return status;
    }

}
