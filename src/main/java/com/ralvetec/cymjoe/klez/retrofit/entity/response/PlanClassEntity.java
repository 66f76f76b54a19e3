/*
 * Holds two lists of class entries, one of TutorialListBean and one of VideoListBean, set and read
 * through plain accessors. The two nested beans have identical fields (id, name, description, time
 * and cover) but are separate types, so a list of one cannot be assigned to the other. The getters
 * return the stored list itself, not a copy. A caller that adds or removes items therefore changes
 * this entity, and a list that was never set comes back null.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import java.util.List;

public class PlanClassEntity {
    private List<TutorialListBean> tutorialList;
    private List<VideoListBean> videoList;

    /**
     * Returns the same List instance that setTutorialList received, so any changes made through it
     * show up here.
     */
    public List<TutorialListBean> getTutorialList() {
        return tutorialList;
    }

    public void setTutorialList(List<TutorialListBean> tutorialList) {
        this.tutorialList = tutorialList;
    }

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoListBean> videoList) {
        this.videoList = videoList;
    }

    /**
     * Entries of videoList. Its fields and accessors match TutorialListBean one for one, and
     * nothing in the code keeps the two in step if either changes.
     */
    public static class VideoListBean {
        private long id;
        private String claszName;
        private String claszDescription;
        private int claszTimeSecond;
        private String claszCover;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getClaszName() {
            return claszName;
        }

        public void setClaszName(String claszName) {
            this.claszName = claszName;
        }

        public String getClaszDescription() {
            return claszDescription;
        }

        public void setClaszDescription(String claszDescription) {
            this.claszDescription = claszDescription;
        }

        public int getClaszTimeSecond() {
            return claszTimeSecond;
        }

        public void setClaszTimeSecond(int claszTimeSecond) {
            this.claszTimeSecond = claszTimeSecond;
        }

        public String getClaszCover() {
            return claszCover;
        }

        public void setClaszCover(String claszCover) {
            this.claszCover = claszCover;
        }
    }

    /**
     * Entries of tutorialList, shaped like VideoListBean. claszDescription is a String here,
     * whereas MineSportEntity's SimpleClassBean holds it as an Object.
     */
    public static class TutorialListBean {
        private long id;
        private String claszName;
        private String claszDescription;
        private int claszTimeSecond;
        private String claszCover;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getClaszName() {
            return claszName;
        }

        public void setClaszName(String claszName) {
            this.claszName = claszName;
        }

        public String getClaszDescription() {
            return claszDescription;
        }

        public void setClaszDescription(String claszDescription) {
            this.claszDescription = claszDescription;
        }

        public int getClaszTimeSecond() {
            return claszTimeSecond;
        }

        public void setClaszTimeSecond(int claszTimeSecond) {
            this.claszTimeSecond = claszTimeSecond;
        }

        public String getClaszCover() {
            return claszCover;
        }

        public void setClaszCover(String claszCover) {
            this.claszCover = claszCover;
        }
    }
}
