/*
 * Plain holder for Gson; keys that are absent stay null.
 */
package com.lt.plugin.audiorecorder;

/** upload's arguments: the http(s) url and the multipart field name. */
public class UploadOptions {
    public String url;
    public String name;
}
