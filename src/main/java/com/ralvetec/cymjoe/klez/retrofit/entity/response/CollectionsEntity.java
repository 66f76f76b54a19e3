/*
 * Represents one saved favourite: its id, a type string, a favoriteId, a total count, two flags
 * and a nested FavoriteBean that describes the saved item. FavoriteBean lays out fields for
 * several kinds of content side by side, so which of them are filled depends on the item, and the
 * unused ones keep Java defaults of 0, false or null. The setters for favoriteId, totalFavorite,
 * check and show let code update a row in place; every other value stays as delivered.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 收藏
 */
public class CollectionsEntity {

    private long id;
    /**
     * type is a plain string, and this class defines no constants for it; code reading
     * FavoriteBean can branch on it to decide which group of fields matters.
     */
    private String type;
    /**
     * favoriteId is separate from id; its setter lets it be replaced in place while id stays
     * fixed.
     */
    private long favoriteId;
    /**
     * The setter stores any value without clamping, so a caller lowering the total from 0 gets -1.
     */
    private int totalFavorite;
    /**
     * check and show both start as false on every new instance and change only through their
     * setters.
     */
    private boolean check;
    private boolean show;
    private FavoriteBean favorite;

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public long getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(long favoriteId) {
        this.favoriteId = favoriteId;
    }

    public int getTotalFavorite() {
        return totalFavorite;
    }

    public void setTotalFavorite(int totalFavorite) {
        this.totalFavorite = totalFavorite;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public FavoriteBean getFavorite() {
        return favorite;
    }

    /**
     * 收藏的内容
     */
    public static class FavoriteBean {

        private long id;
        /**
         * id and classId are both present, so code should not assume either one identifies the
         * saved item for every type.
         */
        private long classId;
        private String name;
        private String title;
        private String cover;
        private String mediaType;
        private String categoryName;
        private String authorNickName;
        private String authorHeadImg;
        /**
         * midiaTime is an int with no unit stated here, and it is returned as delivered.
         */
        private int midiaTime;
        private int countOfPart;
        private int countOfLearnPerson;
        private int countOfActivityPerson;
        private int totalRead;
        private int totalViews;
        private int totalThumbsups;
        /**
         * status is a raw int; no constants for its values are defined in this class, so any
         * meaning is applied by the caller.
         */
        private int status;
        /**
         * The start and end fields bound the item, and the two sign-up fields bound registration;
         * nothing here checks that a start comes before its end, so any comparison against the
         * current time is left to the caller.
         */
        private long startTime;
        private long endTime;
        private long signUpStartTime;
        private long signUpEndTime;
        private boolean asCycle;
        private boolean online;
        private boolean classComplete;
        private boolean theBest;
        private TeacherBean teacher;
        /**
         * notOnlineActivityInfoVO and its nested activityAddress may each be null, so read price
         * or address only after checking both levels.
         */
        private NotOnlineActivityInfoVOBean notOnlineActivityInfoVO;

        public long getId() {
            return id;
        }

        public long getClassId() {
            return classId;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getMediaType() {
            return mediaType;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getAuthorNickName() {
            return authorNickName;
        }

        public String getAuthorHeadImg() {
            return authorHeadImg;
        }

        public int getMidiaTime() {
            return midiaTime;
        }

        public int getCountOfPart() {
            return countOfPart;
        }

        public int getCountOfLearnPerson() {
            return countOfLearnPerson;
        }

        public int getCountOfActivityPerson() {
            return countOfActivityPerson;
        }

        public int getTotalRead() {
            return totalRead;
        }

        public int getTotalViews() {
            return totalViews;
        }

        public int getTotalThumbsups() {
            return totalThumbsups;
        }

        public int getStatus() {
            return status;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getSignUpStartTime() {
            return signUpStartTime;
        }

        public long getSignUpEndTime() {
            return signUpEndTime;
        }

        public boolean isAsCycle() {
            return asCycle;
        }

        public boolean isOnline() {
            return online;
        }

        public boolean isClassComplete() {
            return classComplete;
        }

        public boolean isTheBest() {
            return theBest;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public NotOnlineActivityInfoVOBean getNotOnlineActivityInfoVO() {
            return notOnlineActivityInfoVO;
        }

        /**
         * A separate type from the teacher bean in ClassSearchEntity even though the fields match,
         * so the two are not interchangeable.
         */
        public static class TeacherBean {

            private String name;
            private String headImg;

            public String getName() {
                return name;
            }

            public String getHeadImg() {
                return headImg;
            }
        }

        /**
         * Holds the extra data for offline entries: an int price and a nested holder for the
         * address string.
         */
        public static class NotOnlineActivityInfoVOBean {

            /**
             * price is an int with no unit or currency stated here.
             */
            private int price;
            private ActivityAddressBean activityAddress;

            public int getPrice() {
                return price;
            }

            public ActivityAddressBean getActivityAddress() {
                return activityAddress;
            }

            public static class ActivityAddressBean {

                private String address;

                public String getAddress() {
                    return address;
                }
            }
        }
    }
}
