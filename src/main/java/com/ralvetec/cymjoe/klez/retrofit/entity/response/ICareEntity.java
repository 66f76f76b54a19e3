/*
 * Describes one cared-for person: summary info with an avatar box, body and activity readings, the
 * text and type for a red notice and a button, and an optional offline activity. The activity
 * nests three levels deep down to a price and an address. Reading the address takes
 * getOfflineActivityListItemVO, getNotOnlineActivityInfoVO, getActivityAddress and getAddress in
 * order. No setter or constructor assigns anything here, so an unassigned level is null and an
 * unassigned number is 0.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 我关心的人
 */
public class ICareEntity {

    private UserSimpleInfoBean userSimpleInfo;
    private boolean hasNewBodyData;
    private int status;
    private boolean asCycle;
    private int morningPulse;
    private String pulseStatus;
    private int sportStep;
    /**
     * Distance is a float and duration a double while steps and pulse are ints, so fractions are
     * kept here and rounding is left to whoever displays them.
     */
    private float totalMetres;
    private double totalSecond;
    private String redContent;
    private String buttonContent;
    /**
     * A bare int code; no values for it are named in this class.
     */
    private int buttonType;
    private OfflineActivityListItemVOBean offlineActivityListItemVO;

    public UserSimpleInfoBean getUserSimpleInfo() {
        return userSimpleInfo;
    }

    public boolean isHasNewBodyData() {
        return hasNewBodyData;
    }

    public int getStatus() {
        return status;
    }

    public boolean isAsCycle() {
        return asCycle;
    }

    public int getMorningPulse() {
        return morningPulse;
    }

    public String getPulseStatus() {
        return pulseStatus;
    }

    public int getSportStep() {
        return sportStep;
    }

    public float getTotalMetres() {
        return totalMetres;
    }

    public double getTotalSecond() {
        return totalSecond;
    }

    public String getRedContent() {
        return redContent;
    }

    public String getButtonContent() {
        return buttonContent;
    }

    public int getButtonType() {
        return buttonType;
    }

    public OfflineActivityListItemVOBean getOfflineActivityListItemVO() {
        return offlineActivityListItemVO;
    }

    public static class UserSimpleInfoBean {

        private long id;
        private String name;
        private String headImg;
        private String avatarBox;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getAvatarBox() {
            return avatarBox;
        }
    }

    public static class OfflineActivityListItemVOBean {

        private long id;
        private String name;
        private String cover;
        private int countOfActivityPerson;
        private long meter;
        private long startTime;
        private long endTime;
        private long signUpEndTime;
        private boolean official;
        /**
         * Holds the price and address and is null if never assigned, so check it before calling
         * getPrice or getActivityAddress.
         */
        private NotOnlineActivityInfoVOBean notOnlineActivityInfoVO;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public int getCountOfActivityPerson() {
            return countOfActivityPerson;
        }

        public long getMeter() {
            return meter;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getSignUpEndTime() {
            return signUpEndTime;
        }

        public boolean isOfficial() {
            return official;
        }

        public NotOnlineActivityInfoVOBean getNotOnlineActivityInfoVO() {
            return notOnlineActivityInfoVO;
        }

        public static class NotOnlineActivityInfoVOBean {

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
