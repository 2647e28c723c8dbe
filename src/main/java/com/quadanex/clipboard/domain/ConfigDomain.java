package com.quadanex.clipboard.domain;

/**
 * The app's settings, kept in config row 1.
 */
public class ConfigDomain {
    public Integer id;
    public boolean enableClipboardService;
    public ClipDomain.ClipStateShowEnum stateShowDefault;
    public int sizeClip;
}
