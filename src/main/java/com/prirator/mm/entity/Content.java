package com.prirator.mm.entity;

import android.text.Html;
import android.text.Spanned;

/**
 * One line of a tip: its subtitle and text (the text may carry HTML colour tags).
 */
public class Content implements JsonParcelable {

    public static final Creator<Content> CREATOR = new JsonParcelable.Creator<Content>(Content.class);

    private String subTitle = "";
    private String content = "";

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The text with its HTML colour tags applied.
     */
    public Spanned getColorContent(String text) {
        return Html.fromHtml(text);
    }
}
