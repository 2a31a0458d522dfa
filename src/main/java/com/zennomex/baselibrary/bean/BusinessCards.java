package com.zennomex.baselibrary.bean;

/**
 * The user's saved business card: background image and text colour ("white" or "black").
 */
public class BusinessCards {
    private String cardImage;
    private String textColor;

    public String getCardImage() {
        return cardImage;
    }

    public String getTextColor() {
        return textColor;
    }
}
