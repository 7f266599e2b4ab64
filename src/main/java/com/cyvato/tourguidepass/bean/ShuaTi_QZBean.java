/*
 * Serializable result for a whole-chapter set: three per-type score strings and a list of question
 * entries. Both this class and its nested ListBean are Serializable, so the full structure can be
 * passed as one object.
 */
package com.cyvato.tourguidepass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述 :刷题全章bean
 */

public class ShuaTi_QZBean  implements Serializable{

    /**
     * The three scores are kept as strings; callers must parse them before doing arithmetic.
     */
    public String danxuan_fen;
    public String duoxuan_fen;
    public String panduan_fen;

    public List<ListBean> list;


    /**
     * Each entry keeps single-choice options (option_a to option_E, plus option_F) apart from
     * multi-choice options (duoxuan_A to duoxuan_E). It also holds the user's own answer in
     * myanswer next to the correct answer.
     */
    public static class ListBean  implements Serializable{
        public String question;
        /**
         * Lower-case a, unlike the other option fields; code that maps by field name must use this
         * exact spelling.
         */
        public String option_a;
        public String option_B;
        public String option_C;
        public String option_D;
        public String option_E;
        public String duoxuan_A;
        public String duoxuan_B;
        public String duoxuan_C;
        public String duoxuan_D;
        public String duoxuan_E;
        public String answer;
        public String jiexi;
        public String id;
        public String sj_id;
        public String is_zmz;
        public String leibie;
        public String qzkemu;
        public String qzduicuo;
        public String myanswer;
        public String beizhu;
        public String V;
        public String option_F;
    }
}
