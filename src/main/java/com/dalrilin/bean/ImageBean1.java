/*
 * Pairs an image url with a selected flag, and both setters return this so calls can be chained,
 * e.g. new ImageBean1().setUrl(u).setSelect(true).
 */
package com.dalrilin.bean;

/**
 * 图片选择
 */
public class ImageBean1 {

    String url = "";
    boolean select;

    public String getUrl() {
        return url;
    }

    public ImageBean1 setUrl(String url) {
        this.url = url;
        return this;
    }

    public boolean isSelect() {
        return select;
    }

    public ImageBean1 setSelect(boolean select) {
        this.select = select;
        return this;
    }

    /**
     * Prints both fields for logging, with the url wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "ImageBean1{" +
                "url='" + url + '\'' +
                ", select=" + select +
                '}';
    }
}
