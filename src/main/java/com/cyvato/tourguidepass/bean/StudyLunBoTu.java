package com.cyvato.tourguidepass.bean;

/**
 * 轮播图bean
 */

public class StudyLunBoTu {
}
