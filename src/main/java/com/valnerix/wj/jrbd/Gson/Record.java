package com.valnerix.wj.jrbd.Gson;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

/**
 * 浏览记录（greenDAO 实体）
 */
@Entity
public class Record {
    @Id(autoincrement = true)
    private Long id;
    private int type;
    private String title;
    private String time;
    private String url;

    @Keep
    public Record(int type, String title, String time, String url) {
        this.type = type;
        this.title = title;
        this.time = time;
        this.url = url;
    }

    @Generated(hash = 1427553432)
    public Record(Long id, int type, String title, String time, String url) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.time = time;
        this.url = url;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
