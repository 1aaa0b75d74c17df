/*
 * Serializable pair of two ints, Quatity and Bonus; the constructor takes Quatity first and Bonus
 * second, the reverse of the order in which the fields are declared.
 */
package com.cyretro.finance.model;

import java.io.Serializable;

public class CoinRewardBonus implements Serializable {
    private int Bonus;
    private int Quatity;

    public CoinRewardBonus(int quatity, int bonus) {
        Quatity = quatity;
        Bonus = bonus;
    }

    public int getBonus() {
        return Bonus;
    }

    public int getQuatity() {
        return Quatity;
    }

    public void setBonus(int bonus) {
        Bonus = bonus;
    }

    public void setQuatity(int quatity) {
        Quatity = quatity;
    }
}
