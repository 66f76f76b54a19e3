/*
 * Pairs an int id and two int training counts with a nested SimpleClassBean that describes one
 * class. The outer getters and setters only store and return values. simpleClass stays null until
 * it is set, so callers reading its fields must check it first. The nested bean mirrors the class
 * fields of PlanClassEntity's beans, with a long id while the outer id is an int.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

public class MineSportEntity {

    private int id;
    private SimpleClassBean simpleClass;
    private int countOfTraining;
    private int countOfTrainingPerson;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public SimpleClassBean getSimpleClass() {
        return simpleClass;
    }

    public void setSimpleClass(SimpleClassBean simpleClass) {
        this.simpleClass = simpleClass;
    }

    public int getCountOfTraining() {
        return countOfTraining;
    }

    public void setCountOfTraining(int countOfTraining) {
        this.countOfTraining = countOfTraining;
    }

    public int getCountOfTrainingPerson() {
        return countOfTrainingPerson;
    }

    public void setCountOfTrainingPerson(int countOfTrainingPerson) {
        this.countOfTrainingPerson = countOfTrainingPerson;
    }

    public static class SimpleClassBean {

        private long id;
        private String claszName;
        /**
         * Typed Object rather than String, so this bean returns whatever value was stored. Callers
         * must check its type before treating it as text.
         */
        private Object claszDescription;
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

        public Object getClaszDescription() {
            return claszDescription;
        }

        public void setClaszDescription(Object claszDescription) {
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
