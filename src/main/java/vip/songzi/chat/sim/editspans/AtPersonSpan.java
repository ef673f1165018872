/*
 * Clickable span marking an @-mention inside edited text; it keeps the user id, the shown text and
 * an at-all flag that is set after construction. onClick does nothing. updateDrawState skips the
 * superclass call, so the mention gets neither link colour nor underline.
 */
package vip.songzi.chat.sim.editspans;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class AtPersonSpan extends ClickableSpan {
    private boolean atAll;
    private String showText;
    private String userId;
    public AtPersonSpan(String userId,String showText) {
        this.showText=showText;
        this.userId=userId;
    }
    public boolean isAtAll() {
        return atAll;
    }

    public void setAtAll(boolean atAll) {
        this.atAll = atAll;
    }




    public String getShowText() {
        return showText;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
