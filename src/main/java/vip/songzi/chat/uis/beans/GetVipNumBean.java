/*
 * Parses a JSON object whose numbers array holds entries with num and price.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class GetVipNumBean implements Serializable {
    @Expose
    private List<ListBean> numbers;

    public List<ListBean> getNumbers() {
        return numbers;
    }

    public void setNumbers(List<ListBean> numbers) {
        this.numbers = numbers;
    }

    /**
     * Each entry keeps num and price as text, so a price used in arithmetic must be parsed first.
     * For example, new BigDecimal(getPrice()) throws NumberFormatException on empty or non-numeric
     * text.
     */
    public static class ListBean implements Serializable {
        @Expose
        private String num;

        @Expose
        private String price;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
