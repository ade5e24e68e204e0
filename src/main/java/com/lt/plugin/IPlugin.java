package com.lt.plugin;

/** A plugin whose public (JSONObject, ActivityBase, ResultCallback) methods the page calls. */
public interface IPlugin {
}
