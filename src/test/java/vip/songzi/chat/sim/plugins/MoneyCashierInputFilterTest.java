/*
 * Checks MoneyCashierInputFilter by appending keys one at a time to an EditText that carries only
 * that filter, so each key passes through the filter the way a keystroke would.
 */
package vip.songzi.chat.sim.plugins;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The amount field of the red-packet and transfer screens. */
@RunWith(RobolectricTestRunner.class)
public class MoneyCashierInputFilterTest {

    private EditText typed(String... keys) {
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        amount.setFilters(new InputFilter[]{new MoneyCashierInputFilter()});
        for (String key : keys) {
            // Appending to the Editable, rather than setting the whole string at once, makes the
            // filter judge each key against the text already there.
            amount.getText().append(key);
        }
        return amount;
    }

    @Test
    public void keepsTwoDecimalsAndRefusesMalformedAmounts() {
        // A third decimal is dropped ("1.259" gives "1.25"), a second point is dropped, a digit
        // after a leading 0 is refused ("0","5",".","5" gives "0.5"), a leading point and a letter
        // are refused, and the whole part stops at six digits (seven 9s give "999999").
        assertEquals("12.5", typed("1", "2", ".", "5").getText().toString());
        assertEquals("1.25", typed("1", ".", "2", "5", "9").getText().toString());
        assertEquals("1.2", typed("1", ".", ".", "2").getText().toString());
        assertEquals("0.5", typed("0", "5", ".", "5").getText().toString());
        assertEquals("", typed(".", "a").getText().toString());
        assertEquals("999999", typed("9", "9", "9", "9", "9", "9", "9").getText().toString());
    }

    @Test
    public void aTypedDigitReplacesTheSelectedDigits() {
        EditText amount = typed("1", "2", "3");
        // On "123", replacing positions 1 to 3 ("23") with "5" gives "15", so the filter must
        // accept a digit that takes the place of a selection.
        amount.getText().replace(1, 3, "5");
        assertEquals("15", amount.getText().toString());
    }
}
