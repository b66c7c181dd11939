/*
 * Holds the mini-game list response, which Gson fills from the JSON keys named in the annotations;
 * getters expose the show and status values.
 */
package com.alrerix.clogic.in.sdknet.opengame;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class MiniGameListReturnData extends BaseReturnData {

    /**
     * Only toString reads this field; no getter exposes it.
     */
    @SerializedName("minigame")
    private String minigame;
    @SerializedName("minigamestatus")
    private String miniGameStatus;
    @SerializedName("minigameshow")
    private String miniGameShow;

    public String getMiniGameShow() {
        return miniGameShow;
    }

    public String getMiniGameStatus() {
        return miniGameStatus;
    }

    @Override
    public String toString() {
        return "MiniGameListReturnData{" +
                "minigame='" + minigame + '\'' +
                ", miniGameStatus='" + miniGameStatus + '\'' +
                ", miniGameShow='" + miniGameShow + '\'' +
                '}';
    }

}
