/*
 * Holds one welcome string and an int selection flag that starts at 0. The spelling weclome
 * carries into the accessor names.
 */
package vip.songzi.chat.uis.beans;

public class RobotWelcomeBean {
    private String weclome;
    private int isSelect=0;//0未选  1已选

    public String getWeclome() {
        return weclome;
    }

    public void setWeclome(String weclome) {
        this.weclome = weclome;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
