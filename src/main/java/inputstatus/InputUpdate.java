/*
 * Reads the service and PID layout of one input and records its service count in the database.
 * Each InputUpdate thread carries one input's url, id, server IP and secondary flag, and run
 * passes them to inputUpdate. inputUpdate gathers JSON either from a secondary server over HTTP or
 * by running a local analyzer command, then always hands it to update. update parses only when the
 * input has no channel and no audio rows, and ends with two bulk deletes unless an exception
 * occurred first.
 */
package inputstatus;

import entityDB.InputDB;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Each instance handles one input; starting it runs the lookup on its own thread, and update opens
 * fresh InputDB objects for each call.
 */
public class InputUpdate extends Thread {

    private String udp;

    private int id;
    private String serverip;
    private boolean issecondary;

    public InputUpdate(String udp, int id, String serverip, boolean issecondary) {
        this.udp = udp;
        this.id = id;
        this.serverip = serverip;
        this.issecondary = issecondary;
    }

    @Override
    public void run() {
        inputUpdate(udp, id, serverip, issecondary);
    }

    private static void inputUpdate(String udp, int id, String server_ip, boolean issecondary) {
        // Starts as "{" because the local branch consumes the first output character before the
        // read loop; see the read call below.
        String json_string = "{";
        if (issecondary) {
            try {
                // The secondary path posts {"udp": url} to /getInputDetail on port 8000. It takes
                // the first line of a 200 reply as the JSON; on any other code, json_string stays
                // "{".
                URL url = new URL("http://" + server_ip + ":8000/" + "getInputDetail");
                System.out.println("url--" + url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setDoOutput(true);

                OutputStream os = httpURLConnection.getOutputStream();
                OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");

                JSONObject obj = new JSONObject();
                obj.put("udp", udp);

                osw.write(obj.toJSONString());

                osw.flush();
                osw.close();

                if (httpURLConnection.getResponseCode() == 200) {

                    try (BufferedReader br = new BufferedReader(
                            new InputStreamReader(httpURLConnection.getInputStream()))) {
                        // A reply with no body line sets json_string to null, which update treats
                        // as empty.
                        json_string = br.readLine();

                    }

                }

            } catch (Exception e) {
                System.out.println("Exception at reading input status from secondary server" + e);
            }
        } else {

            try {
                System.out.println("udp is---" + udp);
                ProcessBuilder processBuilder = new ProcessBuilder();
                processBuilder.command("bash", "-c",
                        "Ridsys-RStreamer_Engine-1.6 -I ip " + InputStatus.shellQuote(udp) + " -P until --seconds 1 -P analyze --json -O drop");
                Process process = processBuilder.start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                // reader.read() consumes the first output character, so for output that begins
                // with '{' the initial "{" rebuilds the full JSON text.
                System.out.println("inputstream---" + process.getInputStream() + "   " + reader.read());
                String line = "";

                while ((line = reader.readLine()) != null) {
                    json_string = json_string + line;
                }

            } catch (Exception e) {
                System.out.println("Exception at run:" + e.getMessage());
            }
        }
        // Runs on both paths, even after a failure, so a failed read still reaches update.
        update(json_string, id);
    }

    public static void update(String json_string, int id) {
        try {
            
            // Parsing happens only when both counts, inputchannel and audio, are zero; an input
            // that already has either kind of row skips straight to the two deletes at the end.
            if (new InputDB().getCountForInputAndAudio(id, "inputchannel") <= 0
                    && new InputDB().getCountForInputAndAudio(id, "audio") <= 0) {
                new InputDB().deleteInputChannels(id);
                new InputDB().deleteTrackbyInputID(id);
                boolean status = false;
                // Null or empty JSON skips parsing. A lone "{" is not empty, so it reaches the
                // parser, throws, and the catch below also skips the final deletes.
                if (json_string != null && !json_string.equals("")) {
                    JSONParser parser = new JSONParser();
                    Object obj = parser.parse(json_string);
                    JSONObject json_data = (JSONObject) obj;
                    // services and pids must both be present; a missing services array throws on
                    // size(), and the outer catch handles it.
                    JSONArray service = (JSONArray) json_data.get("services");
                    JSONArray pids = (JSONArray) json_data.get("pids");
                    if (service.size() > 0) {

                        // One service is SPTS and more than one is MPTS; this branch only logs the
                        // result.
                        if (service.size() <= 1) {
                            System.out.println("SPTS");
                        } else {
                            System.out.println("MPTS");
                        }
                        
                        // status is never changed from false, so this stores false with the
                        // service count, e.g. 3 for three services.
                        new InputDB().updateStreamInputStatusAdd(id, status, service.size());

                        JSONArray pidarr = new JSONArray();
                        for (int i = 0; i < service.size(); i++) {
                            System.out.println("----------------------------" + i);
                            JSONObject serobj = (JSONObject) service.get(i);

                            System.out.println(serobj.get("pids"));

                            // Each service lists the PID ids it owns, and each id is matched
                            // against the top-level pids array.
                            pidarr = (JSONArray) serobj.get("pids");
                            System.out.println(pidarr.size());

                            // A missing or non-numeric service id aborts the whole update through
                            // the outer catch.
                            int program_num = Integer.parseInt(serobj.get("id").toString());

                            String service_name;
                            try {
                                service_name = serobj.get("name").toString();
                            } catch (Exception e) {
                                System.out.println("Unknown program:" + e.getMessage());
                                service_name = "Unknown";
                            }
                            System.out.println("program_numm--" + serobj.get("id"));
                            System.out.println("service name--" + serobj.get("name"));
                            for (int k = 0; k < pidarr.size(); k++) {

                                System.out.println("pids--" + pidarr.get(k));
                                for (int j = 0; j < pids.size(); j++) {
                                    JSONObject o = (JSONObject) pids.get(j);
                                    // equals compares the parsed JSON values, so both ids must
                                    // parse to the same type; json-simple gives Long for integers.
                                    if (o.get("id").equals(pidarr.get(k))) {
                                        if (Boolean.parseBoolean(o.get("video").toString())) {
                                            System.out.println("video_type_---" + o.get("description"));
                                            String vcodec = "";
                                            try{
                                                vcodec = o.get("description").toString();
                                            }catch(Exception e){
                                                vcodec = "Default";
                                            }
                                            String[] video = vcodec.split("\\(");
                                            
                                        } else if (Boolean.parseBoolean(o.get("audio").toString())) {
                                            String a_codec = "Default";
                                            String language;
                                            try {
                                                a_codec = o.get("description").toString();
                                                language = o.get("language").toString();
                                            } catch (Exception e) {
                                                language = "Default";
                                                System.out.println("Exception at streams tag:" + e.getMessage());
                                            }
                                            String[] audio = a_codec.split("\\(");
                                            System.out.println("Language:" + language);
                                            System.out.println("audio_type_---" + o.get("description"));
                                            System.out.println("audio_type_---" + o.get("language"));
                                        }
                                    }

                                }
                            }
                        
                        }
                    }

                }
            }
            // These two deletes run after every call that raised no exception, whether or not
            // parsing happened.
            new InputDB().deleteAudioTrackByInput();
            new InputDB().deleteInputChannelsBYInput();
        } catch (Exception e) {
            // Any parse or database error is logged, and it also skips the two deletes above.
            System.out.println("Exception at: " +e);
        } 

    }

}
