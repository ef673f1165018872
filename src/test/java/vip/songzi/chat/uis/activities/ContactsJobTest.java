/*
 * Checks the phone-contacts screens. PhoneBook is registered as the contacts provider and answers
 * the app's contacts query with two formatted numbers, while the test server knows one of them as
 * an account. ContactActivity is expected to match numbers to accounts and offer an SMS invite to
 * the rest. The second test delivers an empty permission answer to PhoneConstantActivity and
 * checks that no Intent opens ContactActivity.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone contacts: the user opens the phone's contacts; the server tells which
 * numbers have an account (shown with their nickname, no invite button) and which do not (an invite button,
 * which opens an SMS to the number).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobTest {

    @Rule
    public final TestServer server = new TestServer();

    /** The phone's contacts: Bob has an account, Carol does not. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            // Rows are returned only when the sort order contains "offset 0". Any other query, or
            // one without a sort order, gets an empty cursor, so a caller reading page by page
            // gets the two contacts once and then an empty page.
            if (sortOrder == null || !sortOrder.contains("offset 0")) {
                return cursor;
            }
            // The numbers carry spaces and hyphens. Rows are later found by digits only, so
            // "139-0000-0099" must show as 13900000099.
            cursor.addRow(new Object[]{"鲍勃", "138 0000 0052"});
            cursor.addRow(new Object[]{"卡罗尔", "139-0000-0099"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void thePhonesContactsShowWhoHasAnAccountAndInviteTheOthers() {
        AppStarter.addUser(server, "13800000051", "secret1", "Alice");
        AppStarter.addUser(server, "13800000052", "secret2", "Bob");
        // The provider and the READ_CONTACTS grant are set up before launch, so the app queries
        // PhoneBook without a permission prompt.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity login = AppStarter.launch();
        AppStarter.logInOn(login, "13800000051", "secret1");

        // ContactActivity is started directly rather than through the add-contact screen.
        ContactActivity contacts = AppStarter.start(new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class));

        RecyclerView list = contacts.findViewById(R.id.list_phone_user);
        Waits.until("both contacts", 10000, () -> list.getChildCount() == 2);
        View bob = row(list, "13800000052");
        View carol = row(list, "13900000099");
        // Bob has an account, so his row shows the server nickname instead of the phone-book name
        // and hides the invite. Carol keeps the phone-book name and shows the invite.
        assertEquals("Bob", ((TextView) bob.findViewById(R.id.item_name)).getText().toString());
        assertEquals(View.GONE, bob.findViewById(R.id.yaoqing).getVisibility());
        assertEquals("卡罗尔", ((TextView) carol.findViewById(R.id.item_name)).getText().toString());
        assertEquals(View.VISIBLE, carol.findViewById(R.id.yaoqing).getVisibility());

        carol.findViewById(R.id.yaoqing).performClick();
        // The invite's Intent is read after the main looper runs posted work. It must be an
        // ACTION_SENDTO to smsto: with the digits-only number and the yaoqing_send_message text as
        // "sms_body".
        ShadowLooper.idleMainLooper();
        Intent sms = AppStarter.nextStarted(contacts);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000099", sms.getData().toString());
        assertEquals(contacts.getString(R.string.yaoqing_send_message), sms.getStringExtra("sms_body"));
    }

    /** 添加联系人 -> 添加通讯录朋友 while contacts are not allowed, the system's question interrupted (no answer): no contacts screen. */
    @Test
    public void anInterruptedContactsQuestionOpensNoContacts() {
        // No READ_CONTACTS grant and no PhoneBook here, so the click asks for the permission.
        AppStarter.addUser(server, "13800000053", "secret3", "Alice");
        AppStarter.logInOn(AppStarter.launch(), "13800000053", "secret3");
        PhoneConstantActivity add = AppStarter.start(new Intent(RuntimeEnvironment.getApplication(), PhoneConstantActivity.class));

        AppStarter.click(add, R.id.contact_layout);
        // An interrupted question is simulated by returning the last request code with empty
        // permission and result arrays.
        add.onRequestPermissionsResult(shadowOf(add).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        ShadowLooper.idleMainLooper();
        // Drains every started Intent until nextStarted returns null; none may target
        // ContactActivity.
        for (Intent next; (next = AppStarter.nextStarted(add)) != null; ) {
            assertFalse("the contacts screen opened", next.getComponent() != null
                    && ContactActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    /** The row of the list that shows the number. */
    private static View row(RecyclerView list, String number) {
        // Matches item_detail exactly with contentEquals, so the number must be shown unformatted.
        // A missing row fails with an AssertionError naming the number.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (number.contentEquals(((TextView) child.findViewById(R.id.item_detail)).getText())) {
                return child;
            }
        }
        throw new AssertionError("no row for " + number);
    }
}
