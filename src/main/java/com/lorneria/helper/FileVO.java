package com.lorneria.helper;

/**
 * A picture kept on the device, shown by ImageListAdapter in its local mode.
 */
public class FileVO {
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }
}
