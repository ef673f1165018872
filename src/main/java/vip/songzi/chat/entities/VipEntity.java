/*
 * Wraps one VIP status record in the info field; VipInfo keeps type, expiry, exp and the vip flag
 * all as Strings, so any parsing to numbers is left to callers.
 */
package vip.songzi.chat.entities;

import java.io.Serializable;

public class VipEntity implements Serializable {

    public VipInfo info;

    /**
     * A non-static inner class, so each VipInfo holds a reference to its enclosing VipEntity and
     * serializes that object along with itself.
     */
    public class VipInfo implements Serializable {

        public String vipType;
        public String vipExpire;
        public String vipExp;
        public String isvip;


        public String getVipType() {
            return vipType;
        }

        public void setVipType(String vipType) {
            this.vipType = vipType;
        }

        public String getVipExpire() {
            return vipExpire;
        }

        public void setVipExpire(String vipExpire) {
            this.vipExpire = vipExpire;
        }

        public String getVipExp() {
            return vipExp;
        }

        public void setVipExp(String vipExp) {
            this.vipExp = vipExp;
        }

        public String getIsvip() {
            return isvip;
        }

        public void setIsvip(String isvip) {
            this.isvip = isvip;
        }
    }
}
