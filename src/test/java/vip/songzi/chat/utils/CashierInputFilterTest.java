/*
 * Drives CashierInputFilter through a real EditText. typeInto inserts one key at a time at the
 * cursor, so the filter judges each keystroke against the text typed so far, and the test asserts
 * whatever survives.
 */
package vip.songzi.chat.utils;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The amount fields of the money screens (red packets, transfers, recharge, QR amounts): digits and one point,
 * at most two decimals, no leading point, no leading zero before a digit, at most 999999.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierInputFilterTest {

    private static String typeInto(String... keys) {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setFilters(new InputFilter[]{new CashierInputFilter()});
        for (String key : keys) {
            // The insert passes through the filter; a refused key leaves the text unchanged.
            edit.getText().insert(edit.getSelectionEnd(), key);
        }
        return edit.getText().toString();
    }

    @Test
    public void keepsAMoneyAmount() {
        assertEquals("12.50", typeInto("1", "2", ".", "5", "0"));
        assertEquals("0.5", typeInto("0", ".", "5"));
        assertEquals("999999", typeInto("9", "9", "9", "9", "9", "9"));
    }

    @Test
    public void refusesWhatIsNotAnAmount() {
        // The cases in order: a third decimal, a second point, a leading point, a digit after a
        // leading 0, letters and a minus sign are all dropped. A seventh 9 would go past 999999.
        assertEquals("12.34", typeInto("1", "2", ".", "3", "4", "5"));
        assertEquals("1.2", typeInto("1", ".", ".", "2"));
        assertEquals("5", typeInto(".", "5"));
        assertEquals("0", typeInto("0", "5"));
        assertEquals("12", typeInto("1", "a", "2", "-"));
        assertEquals("999999", typeInto("9", "9", "9", "9", "9", "9", "9"));
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setFilters(new InputFilter[]{new CashierInputFilter()});
        // setText also passes through the filter, so "1.5" has to be acceptable as a whole.
        edit.setText("1.5");
        // Deleting the leading 1 would leave ".5"; the filter rewrites that to "0.5".
        edit.getText().delete(0, 1);
        assertEquals("0.5", edit.getText().toString());
    }
}
