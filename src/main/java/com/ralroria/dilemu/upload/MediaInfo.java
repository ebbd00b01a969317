package com.ralroria.dilemu.upload;

/**
 * PhotoUploader copies these fields into the commit request.
 */
public class MediaInfo {
    public long fileSize;
    public String filePath;
    public long durationMs;
    public String fileName;
    public int mediaType;
}
