package com.cyvato.tourguidepass.calendar.cons;

/**
 * Selection mode of the calendar: one day, several days, or no selection.
 */
public enum DPMode {

    /** 单选   **/
    SINGLE,

    /** 多选   **/
    MULTIPLE,

    /** 无特殊模式   **/
    NONE

}
