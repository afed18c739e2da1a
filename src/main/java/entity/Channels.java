/*
 * Mutable holder for one channel: a numeric id, a name, a status flag and a server address, each
 * written through a setter with no checks and kept as given.
 */
package entity;

public class Channels {

    private int id;
    private String channelname;
    /**
     * Starts false, as a boolean field does, until setStatus is called.
     */
    private boolean status;
    private String serverip;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getServerip() {
        return serverip;
    }

    public void setServerip(String serverip) {
        this.serverip = serverip;
    }

}
