/*
 * Holds an image's file name inside a ZIP, its extension and its data string. All three are set by
 * the constructor and read through getters.
 */
package zalrolor.gob.pe.openoffice;

import java.io.Serializable;

public class ImageData implements Serializable {
    String fileNameinZIP;
    String extension;
    String dataB64;

    public ImageData(String filename, String ext, String data) {
        fileNameinZIP = filename;
        extension = ext;
        dataB64 = data;
    }

    public String getFileNameinZIP() {
        return fileNameinZIP;
    }

    public String getExtension() {
        return extension;
    }

    public String getDataB64() {
        return dataB64;
    }
}
