/*
 * Holds up to eleven lines of extra text, one String field per line, each starting null. All
 * eleven lines have getters, but only eight have setters. The second, fourth and eighth lines
 * cannot be written through these methods and read back null unless they are filled by other
 * means. The accessors are declared out of line order, so look them up by name.
 */
package com.obtelix.moassionclient.model;

/**
 * 额外信息
 */
public class ExtraInfoEntry  {
    /**
     * 第一行文字
     */
    private String firstText;
    /**
     * 第二行文字
     */
    private String secondText;
    /**
     * 第三行文字
     */
    private String thirdText;
    /**
     * 第四行文字
     */
    private String fourthText;
    /**
     * 第五行
     */
    private String fifthText;
    /**
     * 第六行
     */
    private String sixthText;


    /**
     * 七行
     */
    private String seventhText;
    /**
     * 八行
     */
    private String eighthText;
    /**
     * 第九行
     */
    private String ninthText;
    /**
     * 第十行
     */
    private String tenthText;
    /**
     * 第十一行
     */
    private String eleventhText;


    /**
     * This getter and setter pair is the only accessor pair listed together; elsewhere getters and
     * setters are interleaved across different lines.
     */
    public String getEleventhText() {
        return eleventhText;
    }

    public void setEleventhText(String eleventhText) {
        this.eleventhText = eleventhText;
    }

    public String getTenthText() {
        return tenthText;
    }

    public void setTenthText(String tenthText) {
        this.tenthText = tenthText;
    }

    /**
     * No setEighthText is declared, so through this class this getter returns null.
     */
    public String getEighthText() {
        return eighthText;
    }

    public void setNinthText(String ninthText) {
        this.ninthText = ninthText;
    }

    public String getNinthText() {
        return ninthText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public String getFirstText() {
        return firstText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    /**
     * No setSecondText is declared; the value stays null unless the field is set by other means.
     */
    public String getSecondText() {
        return secondText;
    }

    public void setFifthText(String fifthText) {
        this.fifthText = fifthText;
    }

    public String getThirdText() {
        return thirdText;
    }

    public void setSixthText(String sixthText) {
        this.sixthText = sixthText;
    }

    /**
     * No setFourthText is declared either, so this reads null unless the field is filled by other
     * means.
     */
    public String getFourthText() {
        return fourthText;
    }

    public void setSeventhText(String seventhText) {
        this.seventhText = seventhText;
    }

    public String getFifthText() {
        return fifthText;
    }

    public String getSixthText() {
        return sixthText;
    }

    public String getSeventhText() {
        return seventhText;
    }
}
