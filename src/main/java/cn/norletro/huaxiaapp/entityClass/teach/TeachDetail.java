/*
 * Adds editor, directer, manager, video and slide-image data to the Teach fields. Java
 * serialization of an instance succeeds only if every non-transient field value at runtime,
 * including the Directer, Manager and Video objects and the concrete list, is serializable;
 * otherwise writing throws NotSerializableException. The setters store references, and getPptimgs
 * returns the same list instance it was given, so a caller's later changes to that list show up
 * here.
 */
package cn.norletro.huaxiaapp.entityClass.teach;

import java.io.Serializable;
import java.util.List;

public class TeachDetail extends Teach implements Serializable {
    private String editor;
    private String murl;
    private Directer directer;
    private Manager manager;
    private Video video;
    private List<String> pptimgs;

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public String getMurl() {
        return murl;
    }

    public void setMurl(String murl) {
        this.murl = murl;
    }

    public Directer getDirecter() {
        return directer;
    }

    public void setDirecter(Directer directer) {
        this.directer = directer;
    }

    public Manager getManager() {
        return manager;
    }

    public void setManager(Manager manager) {
        this.manager = manager;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public List<String> getPptimgs() {
        return pptimgs;
    }

    public void setPptimgs(List<String> pptimgs) {
        this.pptimgs = pptimgs;
    }
}
