// Replacement for the common library's log file names, relative to the app's files folder.
package com.id.app.comm.lib.utils;

public class LogPath {
    public static final String SYCN_PATH = "log/sync.log";
    public static final String BUG_PATH = "log/bug.log";
}
