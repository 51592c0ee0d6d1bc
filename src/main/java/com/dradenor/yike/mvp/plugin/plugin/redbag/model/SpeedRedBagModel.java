package com.dradenor.yike.mvp.plugin.plugin.redbag.model;

import lcs.model.LcsModel;

/** An opened speed red bag: its id and theme from the open signal, and that signal. */
public class SpeedRedBagModel {
    public long id;
    public String theme = "";
    public LcsModel lcsModel;
}
