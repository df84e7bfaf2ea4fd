// Stand-in for Fetch2 (com.tonyodev.fetch2, not served): only the members the app calls; downloads
// are done by OkHttp.
package com.tonyodev.fetch2;

public class Request {
    private final String url;
    private final String file;
    private final int id;
    private Priority priority = Priority.NORMAL;
    private NetworkType networkType = NetworkType.ALL;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
        this.id = (url + file).hashCode();
    }

    public int getId() { return id; }

    public String getUrl() { return url; }

    public String getFile() { return file; }

    public Priority getPriority() { return priority; }

    public void setPriority(Priority priority) { this.priority = priority; }

    public NetworkType getNetworkType() { return networkType; }

    public void setNetworkType(NetworkType networkType) { this.networkType = networkType; }
}
