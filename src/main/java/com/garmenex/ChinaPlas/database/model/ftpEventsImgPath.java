/*
 * Holds three separate lists of path strings, labelled Eng, TC and SC, side by side. Each setter
 * stores the list reference it is given and each getter returns that same reference. The lists
 * start as null until set, and toString prints all three in one bracketed line.
 */
package com.garmenex.ChinaPlas.database.model;

import java.util.List;

public class ftpEventsImgPath {
    private List<String> eventCellImgPathEng;
    private List<String> eventCellImgPathTC;
    private List<String> eventCellImgPathSC;


    public List<String> getEventCellImgPathEng() {
        return eventCellImgPathEng;
    }

    public void setEventCellImgPathEng(List<String> eventCellImgPathEng) {
        this.eventCellImgPathEng = eventCellImgPathEng;
    }

    public List<String> getEventCellImgPathTC() {
        return eventCellImgPathTC;
    }

    public void setEventCellImgPathTC(List<String> eventCellImgPathTC) {
        this.eventCellImgPathTC = eventCellImgPathTC;
    }

    public List<String> getEventCellImgPathSC() {
        return eventCellImgPathSC;
    }

    public void setEventCellImgPathSC(List<String> eventCellImgPathSC) {
        this.eventCellImgPathSC = eventCellImgPathSC;
    }

    @Override
    public String toString() {
        return "ftpEventsImgPath [eventCellImgPathEng=" + eventCellImgPathEng + ", eventCellImgPathTC="
                + eventCellImgPathTC + ", eventCellImgPathSC=" + eventCellImgPathSC + "]";
    }


}
