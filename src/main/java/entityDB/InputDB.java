/*
 * Reads and writes the input table and its neighbours: input_channels, audio_track_details,
 * interface, server_detail, channels and the client table. Each method asks DBConnection for its
 * own connection, runs one statement, closes the connection and prints the SQL and any exception
 * message to standard output instead of throwing. On failure, list methods return the rows
 * gathered so far, which may be none. Update and delete methods return false, count methods return
 * 0, and the two insert methods still return true. The two delete methods remove channel and audio
 * rows whose input_id no longer appears in input.
 */
package entityDB;

import database.DBConnection;

import entity.Channels;
import entity.Input;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputDB extends DBConnection {

    /**
     * A methodname of "ffprobe", in any case, selects five columns with a NULL stream_count shown
     * as 0. Any other name selects every column. Both queries sort by i_status, then by
     * created_date with the newest first. A null methodname throws inside the try, so an empty
     * list is returned.
     */
    public List<Input> getActiveInputsIPTV(String methodname) {
        List<Input> content = new ArrayList<Input>();
        try {
            Connection conn = getConnection();
            String sql = "";
            if (methodname.equalsIgnoreCase("ffprobe")) {
                sql = "select if(stream_count is null,0,stream_count) stream_count,id,udp,i_status,server_ip from input  order by i_status,created_date desc " ;
            } else {
                sql = "select*from input  order by i_status,created_date desc";
            }
            System.out.println("sql list:" + sql);
            PreparedStatement ps = conn.prepareStatement(sql);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                Input object = new Input();
                object.setId(rs.getInt("id"));
                // With the select-all branch this reads the raw column. JDBC getInt returns 0 for
                // SQL NULL, so both branches yield 0 for a missing count.
                object.setStreamcount(rs.getInt("stream_count"));
                object.setUdp(rs.getString("udp"));
                object.setI_status(rs.getBoolean("i_status"));
                object.setServer_ip(rs.getString("server_ip"));
                content.add(object);
            }
            rs.close();
            conn.close();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return content;
    }

    /**
     * Uses getClientConnection rather than getConnection. It returns the client_name of at most
     * one row, or an empty string when there is no row or the query fails. Only the close in the
     * finally block can throw SQLException out of this method.
     */
    public String getClient() throws SQLException {
        Connection conn = null;
        String client = "";
        try {
            conn = getClientConnection();
            String sql = "select client_name from client limit 1";
            System.out.println("sql list:" + sql);
            PreparedStatement ps = conn.prepareStatement(sql);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                client = rs.getString("client_name");
            }
            rs.close();
            conn.close();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            if (conn != null) {
                // On success the connection was already closed in the try block. Closing a closed
                // JDBC Connection has no effect.
                conn.close();
            }
        }
        return client;
    }

    /**
     * Same columns and ordering as the ffprobe branch of getActiveInputsIPTV, limited to inputs
     * whose server_ip equals the bound parameter. A null serverip compares as SQL NULL, so no rows
     * match.
     */
    public List<Input> getInputByServerIp(String serverip) {
        List<Input> content = new ArrayList<Input>();
        try {
            Connection conn = getConnection();
            String sql = "select if(stream_count is null,0,stream_count) stream_count,id,udp,i_status,server_ip from input where server_ip=?  order by i_status,created_date desc " ;

            System.out.println("sql list:" + sql);
            PreparedStatement ps = conn.prepareStatement(sql);
            ps.setString(1, serverip);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                Input object = new Input();
                object.setId(rs.getInt("id"));
                object.setStreamcount(rs.getInt("stream_count"));
                object.setUdp(rs.getString("udp"));
                object.setI_status(rs.getBoolean("i_status"));
                object.setServer_ip(rs.getString("server_ip"));
                content.add(object);
            }
            rs.close();
            conn.close();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return content;
    }

    /**
     * Unordered. Only id, udp and i_status are copied, so each Input comes back with streamcount 0
     * and a null server_ip.
     */
    public List<Input> getActiveInputsOTT() {
        List<Input> content = new ArrayList<Input>();
        try {
            Connection conn = getConnection();
            String sql = "select*from input";
            System.out.println("sql list:" + sql);
            PreparedStatement ps = conn.prepareStatement(sql);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                Input object = new Input();
                object.setId(rs.getInt("id"));
                object.setUdp(rs.getString("udp"));
                object.setI_status(rs.getBoolean("i_status"));
                content.add(object);
            }
            rs.close();
            conn.close();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return content;
    }

    /**
     * The boolean and id are written into the SQL text. For example, id 7 and status true give
     * "update input set i_status=true,updated_date=now()  where id=7". The result of execute is
     * not checked, so true is returned even when no row has that id.
     */
    public boolean updateStreamInputStatus(int id, boolean status) {
        try {
            PreparedStatement stmt = null;
            Connection conn = getConnection();
            String sql = "update input set i_status=" + status + ",updated_date=now()  where id=" + id;
            System.out.println("sql:" + sql);
            stmt = conn.prepareStatement(sql);
            stmt.execute();
            conn.close();
            return true;
        } catch (Exception sqle) {
            System.out.println(sqle.getMessage());
            return false;
        }
    }

    /**
     * Sets the same status and timestamp on every input row of one server in a single statement.
     * The count of rows changed is not checked.
     */
    public boolean bulkInputUpdateByServer(String serverip, boolean status) {
        try {
            PreparedStatement stmt = null;
            Connection conn = getConnection();
            String sql = "update input set i_status=" + status + ",updated_date=now()  where server_ip=?";
            System.out.println("sql:" + sql);
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, serverip);
            stmt.execute();
            conn.close();
            return true;
        } catch (Exception sqle) {
            System.out.println(sqle.getMessage());
            return false;
        }
    }

    /**
     * Changes route_status only on the interface row that matches both the server_ip and the
     * interface_name. getServers later reads this value as in_status or out_status.
     */
    public boolean updateInterfaceDetails(String serverip, boolean status, String interface_name) {
        try {
            PreparedStatement stmt = null;
            Connection conn = getConnection();
            String sql = "update interface set route_status=" + status + ",updated_date=now()  where server_ip=? and interface_name=?";
            System.out.println("sql:" + sql);
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, serverip);
            stmt.setString(2, interface_name);
            stmt.execute();
            conn.close();
            return true;
        } catch (Exception sqle) {
            System.out.println(sqle.getMessage());
            return false;
        }
    }

    /**
     * Each returned row overwrites status, so only the last row's remark decides. The match is
     * case-sensitive on "Secondary", and no rows gives false. A NULL remark throws inside the
     * loop, and the value from earlier rows, or false if there were none, is returned.
     */
    public boolean isSecondary(String server_ip) {
        boolean status = false;
        try {
            Connection conn = getConnection();
            String sql = "select remark from server_detail where server_ip=?";
            System.out.println("sql list:" + sql);
            PreparedStatement ps = conn.prepareStatement(sql);
            ps.setString(1, server_ip);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                System.out.println(rs.getString("remark"));
                if (rs.getString("remark").contains("Secondary")) {
                    status = true;
                } else {
                    status = false;
                }

            }
            rs.close();
            conn.close();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return status;
    }

    public boolean deleteInputChannels(int input_id) {
        return true;
    }

    /**
     * A type of "inputchannel" counts input_channels rows and "audio" counts audio_track_details
     * rows, ignoring case. Any other type leaves the SQL empty, and a null type throws. Either way
     * the error is caught and 0 is returned. A COUNT query yields one row, so the loop runs once.
     */
    public int getCountForInputAndAudio(int input_id, String type) {
        int count = 0;
        try {
            Connection conn = getConnection();
            String sql = "";
            if (type.equalsIgnoreCase("inputchannel")) {
                sql = "select count(id) as count from input_channels where  input_id=" + input_id;
            } else if (type.equalsIgnoreCase("audio")) {
                sql = "select count(id) as count from audio_track_details where input_id=" + input_id;
            }
            System.out.println("sql count:" + sql);
            PreparedStatement ps = conn.prepareStatement(sql);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                count = rs.getInt("count");
            }
            System.out.println("count----" + count);
            conn.close();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return count;
    }

    public boolean deleteTrackbyInputID(int id) {
        return true;
    }

    /**
     * Sets only stream_count for the row with this id. i_status and updated_date keep their stored
     * values.
     */
    public boolean updateStreamInputStatusAdd(int id, boolean status, int stream_count) {
        try {
            PreparedStatement stmt = null;
            Connection conn = getConnection();
            String sql = "update input set stream_count=" + stream_count + " where id=" + id;
            stmt = conn.prepareStatement(sql);
            stmt.execute();
            conn.close();
            return true;
        } catch (Exception sqle) {
            System.out.println(sqle.getMessage());
            return false;
        }
    }

    /**
     * input_id and program_no go into the SQL text. The three placeholders are bound in the order
     * stream_name, v_codec, provider, matching their positions in the column list. The row is
     * stored as active with the current time. True is returned whether or not the insert
     * succeeded.
     */
    public boolean insertInputChannels(String stream_name, String v_codec, int program_no, int input_id, String provider) {
        try {

            PreparedStatement stmt = null;

            Connection conn = getConnection();
            String sql = "insert into input_channels(input_id,stream_name,program_no,v_codec,isactive,created_date,provider) values(" + input_id + ",?," + program_no + ",?,true,now(),?)";
            System.out.println("sql input channesl---" + sql);
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, stream_name);
            stmt.setString(2, v_codec);
            stmt.setString(3, provider);
            stmt.execute();
            conn.close();
        } catch (Exception sqle) {
            System.out.println(sqle.getMessage());
        }
        return true;
    }

    /**
     * program_no is stored in the channel_id column, and stream_index and track_type are fixed
     * literals. Placeholders bind codec, language and bitrate in that order. Exceptions are caught
     * inside, so the declared checked exceptions are not thrown from the body, and the result is
     * always true.
     */
    public boolean insertAudioTrack(String language, String codec, int input_id, int program_no, String bitrate) throws ClassNotFoundException, SQLException {

        try {

            PreparedStatement stmt = null;
            Connection conn = getConnection();
            String sql = "insert into audio_track_details(channel_id,input_id,stream_index,track_type,codec,language,isactive,created_date,bitrate)values(" + program_no + "," + input_id + ",1,2,?,?,true,now(),?)";
            System.out.println("sql insert codec:" + sql);

            stmt = conn.prepareStatement(sql);
            stmt.setString(1, codec);
            stmt.setString(2, language);
            stmt.setString(3, bitrate);
            stmt.execute();
            conn.close();
        } catch (Exception e) {
            System.out.println("Insert Codec:" + e.getMessage());
        }

        return true;
    }

    /**
     * Removes channel rows whose input_id is not among the current input ids.
     */
    public boolean deleteInputChannelsBYInput() {
        try {
            PreparedStatement stmt = null;
            Connection conn = getConnection();
            String sql = "delete from input_channels where input_id not in(select id from input)";
            System.out.println("sql del:" + sql);
            stmt = conn.prepareStatement(sql);
            stmt.executeUpdate();
            conn.close();
            return true;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return false;
        }
    }

    /**
     * Removes audio rows whose input_id is not among the current input ids, in the same way as
     * deleteInputChannelsBYInput.
     */
    public boolean deleteAudioTrackByInput() {
        try {
            PreparedStatement stmt = null;
            Connection conn = getConnection();
            String sql = "delete from audio_track_details where input_id not in(select id from input)";
            System.out.println("sql del:" + sql);
            stmt = conn.prepareStatement(sql);
            stmt.executeUpdate();
            conn.close();
            return true;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return false;
        }
    }

    /**
     * Matches rows by stream_name within one input and rewrites codec, program number, provider
     * and updated_date. True is returned even when no row matched, so a missing channel is not
     * reported.
     */
    public boolean updateInputStreamDetails(int input_id, String stream_name, String v_codec, int program_no, String provider) {
        try {
            PreparedStatement stmt = null;
            Connection conn = getConnection();
            String sql = "update input_channels set v_codec=?,program_no=" + program_no + ",updated_date=now(),provider=? where stream_name=? and input_id=" + input_id;
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, v_codec);
            stmt.setString(2, provider);
            stmt.setString(3, stream_name);
            stmt.execute();
            conn.close();
            return true;
        } catch (Exception sqle) {
            System.out.println(sqle.getMessage());
            return false;
        }
    }

    /**
     * True when the input already has a channel with the same stream name or the same program
     * number. The parentheses keep the OR inside the input_id filter. For example, if input 3 has
     * a row ("A", 101), then the call ("B", 3, 101) counts 1 and returns true, while ("B", 4, 101)
     * counts 0 and returns false.
     */
    public boolean getCountByStreamNameProgramNoForUDP(String stream_name, int input_id, int program_no) throws ClassNotFoundException {
        boolean count = false;
        try {
            Connection conn = getConnection();
            String sql = "select count(id) as count from input_channels where (stream_name=? or program_no=" + program_no + ") and input_id=" + input_id;
            PreparedStatement ps = conn.prepareStatement(sql);
            ps.setString(1, stream_name);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                if (rs.getInt("count") > 0) {
                    count = true;
                } else {
                    count = false;
                }
            }
            rs.close();
            conn.close();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return count;
    }

    public boolean updateStreamInputStatuswithStreamCount(int id, boolean status, int stream_count) {
        try {
            PreparedStatement stmt = null;
            Connection conn = getConnection();
            // Sets status, count and timestamp together. For example, id 5, false, 2 gives "update
            // input set i_status=false,stream_count=2,updated_date=now() where id=5".
            String sql = "update input set i_status=" + status + ",stream_count=" + stream_count + ",updated_date=now() where id=" + id;
            stmt = conn.prepareStatement(sql);
            stmt.execute();
            conn.close();
            return true;
        } catch (Exception sqle) {
            System.out.println(sqle.getMessage());
            return false;
        }
    }

    /**
     * Copies id, channel_name, s_status and server_ip from every channels row into Channels
     * objects. No order is applied.
     */
    public List<Channels> getChannelsAll() {
        List<Channels> content = new ArrayList<Channels>();
        try {
            Connection conn = getConnection();
            String sql = "select*from channels";
            PreparedStatement ps = conn.prepareStatement(sql);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                Channels object = new Channels();
                object.setId(rs.getInt("id"));
                object.setChannelname(rs.getString("channel_name"));
                object.setStatus(rs.getBoolean("s_status"));
                object.setServerip(rs.getString("server_ip"));
                content.add(object);
            }
            rs.close();
            conn.close();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return content;
    }

    /**
     * Unlike the input-status methods, the status comes before the id in the parameter list. No
     * timestamp column is written.
     */
    public boolean updateStreamStatus(boolean status, int id) {
        try {
            PreparedStatement stmt = null;
            Connection conn = getConnection();
            String sql = "update channels set s_status=" + status + " where id=" + id;
            stmt = conn.prepareStatement(sql);
            stmt.execute();
            conn.close();
            return true;
        } catch (Exception sqle) {
            System.out.println(sqle.getMessage());
            return false;
        }
    }

    /**
     * Builds one map per active server, keyed "serverip", "input_eth", "output_eth", "in_status",
     * "out_status" and "remark". Left joins add interface rows whose keyname contains "input" or
     * "output". A server with no such row gets "None" and false. For example, a server with one
     * input interface and no output one gives output_eth "None" and out_status false. Several
     * matching interface rows multiply the maps for that server.
     */
    public List<Map<String, Object>> getServers() {
        List<Map<String, Object>> content = new ArrayList<Map<String, Object>>();
        try {
            Connection conn = getConnection();
            String sql = "select sd.remark,sd.server_ip,IFNULL(i.interface_name,'None') input_eth,IFNULL(i.route_status,false) as in_status,IFNULL(o.interface_name,'None') output_eth,IFNULL(o.route_status,false) out_status from server_detail sd left join(select * from interface where keyname like '%input%') i on i.server_ip=sd.server_ip   left join(select * from interface where keyname like '%output%') o on o.server_ip=sd.server_ip where sd.isactive=1";
            System.out.println("sql list:" + sql);
            PreparedStatement ps = conn.prepareStatement(sql);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                Map m = new HashMap<>();
                m.put("serverip", rs.getString("server_ip"));
                m.put("input_eth", rs.getString("input_eth"));
                m.put("output_eth", rs.getString("output_eth"));
                m.put("in_status", rs.getBoolean("in_status"));
                m.put("out_status", rs.getBoolean("out_status"));
                m.put("remark", rs.getString("remark"));
                content.add(m);
            }
            rs.close();
            conn.close();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return content;
    }

}
