package com.norriria.usrcck.plugin;

/**
 * The plugin object of bst_params.json.
 */
public class SDKParams {
    /**
     * tag picks the channel plugin, for example Baidu; appId is text that a plugin may parse.
     */
    public String tag;
    public String appId;
    public String appName;
    public String appKey;
}
