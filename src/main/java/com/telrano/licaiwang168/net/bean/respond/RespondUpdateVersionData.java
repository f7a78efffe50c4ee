/*
 * Read-only record of three strings, contents, file_path and name, each null until assigned from
 * outside this class.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondUpdateVersionData {
    private String contents;
    private String file_path;
    private String name;

    public String getContents() {
        return contents;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getName() {
        return name;
    }
}
