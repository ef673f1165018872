/*
 * Holds three strings, self_code_url, out_trade_no and native_code_url, with plain accessors; the
 * snake_case names carry into the getters, such as getOut_trade_no, so field and property names
 * match.
 */
package vip.songzi.chat.entities;

public class weixinQRData  {

    private String self_code_url;
    private String out_trade_no;
    private String native_code_url;

    public String getSelf_code_url() {
        return self_code_url;
    }

    public void setSelf_code_url(String self_code_url) {
        this.self_code_url = self_code_url;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getNative_code_url() {
        return native_code_url;
    }

    public void setNative_code_url(String native_code_url) {
        this.native_code_url = native_code_url;
    }
}
