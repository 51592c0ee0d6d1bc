/*
 * Serializable record of a web item holding title, url, file name, status, size and MIME type.
 * Strings start as "" and ints as 0, so the getters return non-null values unless setFileName is
 * given null.
 */
package app.hybrid;

import java.io.Serializable;

public class WebItem implements Serializable {

    private String title="";
    private String url="";
    private String fileName="";

    /**
     * status and size are plain ints with no range check in their setters.
     */
    private int status=0;
    private int size=0;
    private String mimeType="";

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public int getSize() {
        return size;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
