package com.calroro.galaxylauncher.model;

import java.io.File;
import java.util.Date;

/**
 * A file shown by the file manager or the picture viewer, with its size, last change and whether
 * it is selected in selection mode.
 */
public class FileItem {

    private final File file;
    private long size;
    private Date lastModified;
    private boolean isSelected;

    public FileItem(String path) {
        this.file = new File(path);
    }

    public File getFile() {
        return file;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
