package com.baidu.homework.livecommon.baseroom.model.switchvalue;

import java.io.Serializable;

/**
 * The homework switch's value: the spread, in seconds, of the delays before the homework status
 * is asked for and before the finish dialog is shown (so students do not all ask at once).
 */
public class HomeworkSwitchConfig implements Serializable {
    public int statusRandom;
    public int jumpRandom;
}
