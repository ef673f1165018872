/*
 * Carries the profile values given to the constructor and has no setters, so a changed profile
 * needs a new instance.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ESex;

/**
 * 同步给手表的个人信息：性别、身高（cm）、体重（kg）、年龄、目标步数
 */
public class PersonInfoData {
    /**
     * Not checked for null; the value sent for it comes from ESex.getValue, which is 1 for MAN and
     * 0 for WOMEN. Height, weight and age are stored as given, with no range check.
     */
    private ESex sex;
    private int height;
    private int weight;
    private int age;
    private int stepAim;

    public PersonInfoData(ESex sex, int height, int weight, int age, int stepAim) {
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.age = age;
        this.stepAim = stepAim;
    }

    public ESex getSex() {
        return sex;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public int getAge() {
        return age;
    }

    public int getStepAim() {
        return stepAim;
    }

    @Override
    public String toString() {
        return "PersonInfoData{sex=" + sex + ", height=" + height + ", weight=" + weight + ", age=" + age
                + ", stepAim=" + stepAim + "}";
    }
}
