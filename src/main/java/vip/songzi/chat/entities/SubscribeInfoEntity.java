/*
 * The outer class has no fields of its own and only nests DataEntity, so a reply must be bound to
 * SubscribeInfoEntity.DataEntity directly; binding to the outer class keeps nothing. Each
 * PtypeBean pairs a key with a name from the "ptype" array.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class SubscribeInfoEntity implements Serializable {
    public static class DataEntity implements Serializable {
        @Expose
        private List<PtypeBean> ptype;

        public List<PtypeBean> getPtype() {
            return ptype;
        }

        public void setPtype(List<PtypeBean> ptype) {
            this.ptype = ptype;
        }

        /**
         * key and name are both plain strings, and either is null if missing.
         */
        public static class PtypeBean implements Serializable {
            @Expose
            private String key;

            @Expose
            private String name;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
