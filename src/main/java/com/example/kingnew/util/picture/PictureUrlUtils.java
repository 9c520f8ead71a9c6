package com.example.kingnew.util.picture;

import com.example.kingnew.network.config.ClientIpConfig;

/** Picture addresses on the server, and the last picked picture. */
public class PictureUrlUtils {

    /** Bytes of the picture PhotoSelect picked last. */
    public static byte[] imageBytes;

    /** Full address of a picture path the server returned (an absolute URL stays as it is). */
    public static String getPictureUrl(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) return path;
        return ClientIpConfig.getClientIp() + (path.startsWith("/") ? "" : "/") + path;
    }
}
