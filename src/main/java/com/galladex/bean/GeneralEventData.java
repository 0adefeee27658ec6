/*
 * An event posted on the default EventBus for the front end: a type such as "ttsAudioPlayFinish"
 * and its data, a JSON string.
 */
package com.galladex.bean;

public class GeneralEventData {
    private final String type;
    private final String data;

    public GeneralEventData(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
