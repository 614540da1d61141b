/*
 * Carries two int values, coin and luck, with plain accessors. Both start at 0 when they are never
 * set.
 */
package cn.norletro.huaxiaapp.entityClass;

public class UserSignin {

    /**
     * These fields are package-private rather than private, so other classes in entityClass can
     * read and write them without the accessors.
     */
    int coin;
    int luck;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getLuck() {
        return luck;
    }

    public void setLuck(int luck) {
        this.luck = luck;
    }
}
