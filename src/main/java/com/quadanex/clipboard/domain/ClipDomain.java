package com.quadanex.clipboard.domain;

import java.util.Date;

/**
 * One stored clip: its text, colours, overlay state, position and size. A new one is read before
 * anything is set, so the id starts at 0 and the text empty.
 */
public class ClipDomain {
    public enum ClipStateShowEnum { noShow, formShow, miniShow }

    public Integer id = 0;
    public Date date;
    public String text = "";
    public int colorDark;
    public int colorLight;
    public ClipStateShowEnum stateShow;
    public int positionX;
    public int positionY;
    public int width;
    public int height;
}
