/*
 * Holds one row of the input table as a plain mutable record. InputDB builds these from query
 * results through the setters, and no setter checks its argument.
 */
package entity;

public class Input {

    private int id;
    private String udp;
    private String server_ip;
    private boolean isactive;
    /**
     * Mapped from the i_status column. The list queries in InputDB sort ascending on it, so rows
     * with false come before rows with true.
     */
    private boolean i_status;
    private String remark;
    /**
     * Stays 0 unless set. InputDB's queries turn a NULL stream_count into 0.
     */
    private int streamcount;

    public int getStreamcount() {
        return streamcount;
    }

    public void setStreamcount(int streamcount) {
        this.streamcount = streamcount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUdp() {
        return udp;
    }

    public void setUdp(String udp) {
        this.udp = udp;
    }

    public String getServer_ip() {
        return server_ip;
    }

    public void setServer_ip(String server_ip) {
        this.server_ip = server_ip;
    }

    public boolean isIsactive() {
        return isactive;
    }

    public void setIsactive(boolean isactive) {
        this.isactive = isactive;
    }

    public boolean isI_status() {
        return i_status;
    }

    public void setI_status(boolean i_status) {
        this.i_status = i_status;
    }

}
