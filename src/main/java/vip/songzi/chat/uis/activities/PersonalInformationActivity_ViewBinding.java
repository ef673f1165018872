/*
 * Wires the personal-information screen's views into PersonalInformationActivity and routes their
 * clicks back to it. The constructor looks up each view by id in the source hierarchy and assigns
 * it to the matching field of the target. For eight clickable views it also installs a debouncing
 * listener that calls target.onClick with the clicked view, and keeps each of those views in its
 * own field so the listener can be detached later. unbind runs once, after construction, to null
 * every target field and remove those listeners; a second call throws.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class PersonalInformationActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields this binding fills; unbind sets it to null, which is how a repeated
     * unbind is detected.
     */
    private PersonalInformationActivity target;

    /**
     * Kept only so unbind can clear this view's click listener; the same holds for each of the
     * other View fields below.
     */
    private View view2131230835;

    private View view2131230839;

    private View view2131230838;

    private View view2131230840;

    private View view2131230836;

    private View view2131230837;

    private View view2131230865;

    private View view2131230867;

    /**
     * Uses the window's decor view as the root, so every id is searched for anywhere in the
     * activity's inflated layout.
     */
    public PersonalInformationActivity_ViewBinding(PersonalInformationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PersonalInformationActivity_ViewBinding(final PersonalInformationActivity target,
            View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException that includes this description if the
        // id is absent, so a layout missing the row fails at bind time rather than later through a
        // null field.
        view = Utils.findRequiredView(source, R.id.linear_nick, "field 'linearNick' and method 'onClick'");
        // castView throws if the found view is not a LinearLayout, so changing the row's view type
        // in the layout also requires changing the class passed here.
        target.linearNick = Utils.castView(view, R.id.linear_nick, "field 'linearNick'", LinearLayout.class);
        view2131230835 = view;
        // DebouncingOnClickListener ignores clicks that follow each other in quick succession, so
        // a double tap is handled once. Every listener here forwards to the same target.onClick,
        // which has to tell the views apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_sex, "field 'linearSex' and method 'onClick'");
        target.linearSex = Utils.castView(view, R.id.linear_sex, "field 'linearSex'", LinearLayout.class);
        view2131230839 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_city, "field 'linearCity' and method 'onClick'");
        target.linearCity = Utils.castView(view, R.id.linear_city, "field 'linearCity'", LinearLayout.class);
        view2131230838 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_sign, "field 'linearSign' and method 'onClick'");
        target.linearSign = Utils.castView(view, R.id.linear_sign, "field 'linearSign'", LinearLayout.class);
        view2131230840 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_head, "field 'linearHead' and method 'onClick'");
        target.linearHead = Utils.castView(view, R.id.linear_head, "field 'linearHead'", LinearLayout.class);
        view2131230836 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_qrcode, "field 'linear_qrcode' and method 'onClick'");
        target.linear_qrcode = Utils.castView(view, R.id.linear_qrcode, "field 'linear_qrcode'", LinearLayout.class);
        view2131230837 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These five text views and headImg take no clicks, so each is found and cast in one call
        // and none is kept in a field of this class.
        target.nickName = Utils.findRequiredViewAsType(source, R.id.nick, "field 'nickName'", TextView.class);
        target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
        target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
        target.sign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'sign'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'title'", TextView.class);
        // commit and backImg follow the same lookup, cast and listener pattern as the rows above.
        view = Utils.findRequiredView(source, R.id.right_commit, "field 'commit' and method 'onClick'");
        target.commit = Utils.castView(view, R.id.right_commit, "field 'commit'", TextView.class);
        view2131230865 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_back, "field 'backImg' and method 'onClick'");
        target.backImg = Utils.castView(view, R.id.left_back, "field 'backImg'", ImageView.class);
        view2131230867 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        PersonalInformationActivity target = this.target;
        // Throws on a second unbind because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding on to its views once it is unbound.
        target.linearNick = null;
        target.linearSex = null;
        target.linearCity = null;
        target.linearSign = null;
        target.linearHead = null;
        target.linear_qrcode = null;
        target.nickName = null;
        target.sex = null;
        target.city = null;
        target.sign = null;
        target.title = null;
        target.commit = null;
        target.backImg = null;
        target.headImg = null;

        // Removing each listener drops the anonymous class, which captures target, so the views no
        // longer reference the activity.
        view2131230835.setOnClickListener(null);
        view2131230835 = null;
        view2131230839.setOnClickListener(null);
        view2131230839 = null;
        view2131230838.setOnClickListener(null);
        view2131230838 = null;
        view2131230840.setOnClickListener(null);
        view2131230840 = null;
        view2131230836.setOnClickListener(null);
        view2131230836 = null;
        view2131230837.setOnClickListener(null);
        view2131230837 = null;
        view2131230865.setOnClickListener(null);
        view2131230865 = null;
        view2131230867.setOnClickListener(null);
        view2131230867 = null;
    }
}
