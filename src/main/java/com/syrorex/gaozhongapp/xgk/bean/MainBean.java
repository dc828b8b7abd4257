package com.syrorex.gaozhongapp.xgk.bean;

/**
 * One entry of the main menu: a local picture resource, a name and a line of text.
 */
public class MainBean {

    private int localPic;
    private String name;
    private String content;

    public MainBean(int localPic, String name, String content) {
        this.localPic = localPic;
        this.name = name;
        this.content = content;
    }

    public int getLocalPic() {
        return localPic;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
