/*
 * Holds a day's ranking: the current user's entry in MySelfBean and a list of other entries in
 * DayRankUserItemListBean, each carrying rank, step count, like count, a liked flag and user
 * details. Both entry types keep their user data in their own nested class, and those two nested
 * classes have the same fields but are unrelated types. Two getters, getCityName and
 * UserSimpleInfoBean.getAvatarBox, swap a value ToolsUtil.isEmpty reports as empty for an empty
 * string; the rest return fields unchanged.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.List;

/**
 * 日排行榜
 */

public class RankDayEntity {

    /**
     * May be null until set; getMySelf does not supply a default.
     */
    private MySelfBean mySelf;
    /**
     * Returned as is by getDayRankUserItemList, so an unset list comes back null rather than
     * empty.
     */
    private List<DayRankUserItemListBean> dayRankUserItemList;

    public MySelfBean getMySelf() {
        return mySelf;
    }

    public void setMySelf(MySelfBean mySelf) {
        this.mySelf = mySelf;
    }

    public List<DayRankUserItemListBean> getDayRankUserItemList() {
        return dayRankUserItemList;
    }

    public void setDayRankUserItemList(List<DayRankUserItemListBean> dayRankUserItemList) {
        this.dayRankUserItemList = dayRankUserItemList;
    }

    /**
     * Only this entry type has cityName; list entries carry no city.
     */
    public static class MySelfBean {

        private String cityName;
        private int countOfThumbsUp;
        private int countOfWalkStep;
        /**
         * One field behind two accessor pairs, isThumbsUp/setThumbsUp and
         * isIsThumbsUp/setIsThumbsUp; a write through either pair is seen by both getters.
         */
        private boolean isThumbsUp;
        private int rank;
        private UserSimpleInfoBean userSimpleInfo;


        public String getCityName() {
            // Whatever ToolsUtil.isEmpty counts as empty comes back as an empty string instead of
            // that value; any other cityName is returned unchanged.
            if (ToolsUtil.isEmpty(cityName)) {
                return "";
            } else {
                return cityName;
            }
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        /**
         * Reads the same isThumbsUp field as isIsThumbsUp below.
         */
        public boolean isThumbsUp() {
            return isThumbsUp;
        }

        public void setThumbsUp(boolean thumbsUp) {
            isThumbsUp = thumbsUp;
        }

        public int getCountOfThumbsUp() {
            return countOfThumbsUp;
        }

        public void setCountOfThumbsUp(int countOfThumbsUp) {
            this.countOfThumbsUp = countOfThumbsUp;
        }

        public int getCountOfWalkStep() {
            return countOfWalkStep;
        }

        public void setCountOfWalkStep(int countOfWalkStep) {
            this.countOfWalkStep = countOfWalkStep;
        }

        public boolean isIsThumbsUp() {
            return isThumbsUp;
        }

        public void setIsThumbsUp(boolean isThumbsUp) {
            this.isThumbsUp = isThumbsUp;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public UserSimpleInfoBean getUserSimpleInfo() {
            return userSimpleInfo;
        }

        public void setUserSimpleInfo(UserSimpleInfoBean userSimpleInfo) {
            this.userSimpleInfo = userSimpleInfo;
        }

        /**
         * User details for the current user's entry; only getAvatarBox normalizes its value.
         */
        public static class UserSimpleInfoBean {

            private String name;
            private String avatarBox;
            private int id;
            private String headImg;
            /**
             * A boolean; false both when unset and when stored as false.
             */
            private boolean gender;


            public String getAvatarBox() {
                // Same rule as getCityName: a value ToolsUtil.isEmpty treats as empty reads as an
                // empty string, while the list-side getter in UserSimpleInfoBeanX has no such step
                // and returns avatarBox raw.
                if (ToolsUtil.isEmpty(avatarBox))
                    return "";
                return avatarBox;
            }

            public void setAvatarBox(String avatarBox) {
                this.avatarBox = avatarBox;
            }

            public boolean isGender() {
                return gender;
            }

            public void setGender(boolean gender) {
                this.gender = gender;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * One entry of dayRankUserItemList; has no cityName and exposes isThumbsUp only through
     * isIsThumbsUp/setIsThumbsUp.
     */
    public static class DayRankUserItemListBean {

        private int countOfThumbsUp;
        private int countOfWalkStep;
        private boolean isThumbsUp;
        /**
         * rank and the two counts are ints, 0 until set.
         */
        private int rank;
        private UserSimpleInfoBeanX userSimpleInfo;

        public int getCountOfThumbsUp() {
            return countOfThumbsUp;
        }

        public void setCountOfThumbsUp(int countOfThumbsUp) {
            this.countOfThumbsUp = countOfThumbsUp;
        }

        public int getCountOfWalkStep() {
            return countOfWalkStep;
        }

        public void setCountOfWalkStep(int countOfWalkStep) {
            this.countOfWalkStep = countOfWalkStep;
        }

        public boolean isIsThumbsUp() {
            return isThumbsUp;
        }

        public void setIsThumbsUp(boolean isThumbsUp) {
            this.isThumbsUp = isThumbsUp;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public UserSimpleInfoBeanX getUserSimpleInfo() {
            return userSimpleInfo;
        }

        public void setUserSimpleInfo(UserSimpleInfoBeanX userSimpleInfo) {
            this.userSimpleInfo = userSimpleInfo;
        }

        /**
         * Same fields as UserSimpleInfoBean but a separate class without the avatarBox default, so
         * code reading both must handle an empty or null avatarBox here itself.
         */
        public static class UserSimpleInfoBeanX {

            private String name;
            private String avatarBox;
            private int id;
            private String headImg;
            private boolean gender;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Returns avatarBox unchanged, possibly null.
             */
            public String getAvatarBox() {
                return avatarBox;
            }

            public void setAvatarBox(String avatarBox) {
                this.avatarBox = avatarBox;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public boolean isGender() {
                return gender;
            }

            public void setGender(boolean gender) {
                this.gender = gender;
            }
        }
    }
}
