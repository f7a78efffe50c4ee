/*
 * Tests the invite screen. openInvite logs in, answers the invite summary and share text, opens
 * the screen and waits for the invite code. The friends list is paged with the maxid and minid of
 * the answers: a refresh sends the maxid with type new, and load-more sends the minid with type
 * next. The SMS path reads a stub address book, uploads the contacts' numbers to
 * account/pregphone, sends the share text with the invite code to a chosen contact, and filters
 * contacts by name or digits. A refused summary refresh leaves the shown values in place.
 */
package com.telrano.licaiwang168.content.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.contact.ContactsActivity;
import com.telrano.licaiwang168.content.invited.InvitedActivity;

import java.util.Map;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InvitedTest extends AccountTest {

    /** The phone's address book. */
    public static class AddressBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[]{"张三", "+86 138 0000 0001", 0L, 1L});
            rows.addRow(new Object[]{"Li Si", "139 0000 0002", 0L, 2L});
            rows.addRow(new Object[]{"Wang", "137 0000 0003", 0L, 3L});
            return rows;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    InvitedActivity openInvite() throws Exception {
        logIn();
        // invite_key is shown as the code, and total leads the invitation count text. The share
        // answer's friend text and URL are what the SMS body is built from.
        server.answer("api/activity/inviteFriend", "{\"code\":200,\"invite_key\":\"ABC\",\"money\":\"12\",\"total\":\"3\"}");
        server.answer("activity/activity/share", "{\"code\":200,\"phone\":{\"url\":\"http://127.0.0.1/i?a=1\","
                + "\"friend\":\"Join me\"}}");
        InvitedActivity invited = open(openAccountTab(), R.id.consumer_rl_invited);
        idleUntil(() -> "ABC".equals(text(invited, R.id.invited_txt_invited_copy_code)));
        // The share text is requested with active_id=1.
        assertEquals("active_id=1", awaitRequest("activity/activity/share").query);
        return invited;
    }

    @Test
    public void invitePageShowsTheCodeAndTheFriendsInvited() throws Exception {
        // bags(6) supplies six list entries with maxid 9 and minid 8.
        server.answer("activity/activity/inviteFriends", "{\"code\":200,\"maxid\":\"9\",\"minid\":\"8\","
                + "\"inviteNum\":\"6\",\"list\":" + RedBagTest.bags(6) + "}");
        InvitedActivity invited = openInvite();
        assertTrue(text(invited, R.id.invited_txt_invitation).startsWith("3"));

        // Tapping the top bar opens the friends list, whose first request is id 0, type new, size
        // 6.
        invited.findViewById(R.id.invited_ll_top).performClick();
        pass(200);
        Map<String, String> friends = awaitRequest("activity/activity/inviteFriends").form;
        assertEquals("0/new/6", friends.get("id") + "/" + friends.get("type") + "/" + friends.get("size"));
        ListView list = (ListView) invited.findViewById(R.id.invited_details_list);
        idleUntil(() -> rows(list) == 6);

        // Load-more sends the answer's minid of 8 with type next.
        loadMore(list);
        idleUntil(() -> "next".equals(server.last("activity/activity/inviteFriends").form.get("type")));
        assertEquals("8", server.last("activity/activity/inviteFriends").form.get("id"));
    }

    @Test
    public void smsInvitationPicksContactsAndSendsTheMessage() throws Exception {
        // The stub provider has to be registered under com.android.contacts before the contacts
        // screen queries it.
        Robolectric.setupContentProvider(AddressBook.class, "com.android.contacts");
        server.answer("account/pregphone", "{\"code\":200,\"list\":[{\"isUser\":\"0\"},{\"isUser\":\"1\"},{}]}");
        InvitedActivity invited = openInvite();
        idleUntil(() -> answered());
        invited.findViewById(R.id.invited_ll_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_to_message).performClick();
        Intent sms = nextStarted();
        // Expected body: the friend text, a space, then the share URL with the invite code added
        // as invited_code.
        String body = "Join me http://127.0.0.1/i?a=1&invited_code=ABC";
        assertEquals(body, sms.getStringExtra("urlString"));

        ContactsActivity contacts = launch(sms);
        ListView list = (ListView) contacts.findViewById(R.id.country_lvcountry);
        assertEquals(3, list.getCount());
        // Confirming the contacts dialog uploads the numbers, and the first contact's number is
        // sent with the +86 prefix and the spaces removed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_contact_btn_yes).performClick();
        String phones = awaitRequest("account/pregphone").form.get("phoneArr");
        assertTrue(phones, phones.contains("\"phone\":\"13800000001\""));

        // Picking row 0 and sending starts an ACTION_VIEW intent with the same body as sms_body
        // and the contact's number as address.
        list.performItemClick(null, 0, 0);
        contacts.findViewById(R.id.contact_btn_sendSms).performClick();
        Intent send = nextStarted();
        assertEquals(Intent.ACTION_VIEW, send.getAction());
        assertEquals(body, send.getStringExtra("sms_body"));
        assertTrue(send.getStringExtra("address").startsWith("13"));

        ((EditText) contacts.findViewById(R.id.filter_edit)).setText("zhang");
        // The text zhang leaves one row. Filtering by part of a number finds that contact, and the
        // row keeps the number's original spacing.
        assertEquals(1, list.getAdapter().getCount());
        ((EditText) contacts.findViewById(R.id.filter_edit)).setText("0002");
        assertEquals("139 0000 0002", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.phone))
                .getText().toString());
    }

    @Test
    public void aShortRefreshLeavesOlderFriendsToLoad() throws Exception {
        // The first answer has maxid 9, minid 4 and six rows.
        server.answer("activity/activity/inviteFriends", "{\"code\":200,\"maxid\":\"9\",\"minid\":\"4\","
                + "\"list\":" + RedBagTest.bags(6) + "}");
        InvitedActivity invited = openInvite();
        invited.findViewById(R.id.invited_ll_top).performClick();
        pass(200);
        ListView list = (ListView) invited.findViewById(R.id.invited_details_list);
        idleUntil(() -> rows(list) == 6 && answered());

        server.answer("activity/activity/inviteFriends", "{\"code\":200,\"maxid\":\"10\",\"minid\":\"10\","
                + "\"list\":" + RedBagTest.bags(1) + "}");
        // The pull-to-refresh sends the kept maxid 9 with type new, and its one-row answer is
        // added to the six, giving seven.
        pass(2000);
        ((PtrFrameLayout) invited.findViewById(R.id.invited_details_refresh)).autoRefresh();
        pass(200);
        idleUntil(() -> rows(list) == 7);
        assertEquals("9/new", server.last("activity/activity/inviteFriends").form.get("id") + "/"
                + server.last("activity/activity/inviteFriends").form.get("type"));

        // The refresh's own minid of 10 does not replace the earlier one, so load-more still asks
        // from 4 and older friends can still load.
        loadMore(list);
        idleUntil(() -> "next".equals(server.last("activity/activity/inviteFriends").form.get("type")));
        assertEquals("4", server.last("activity/activity/inviteFriends").form.get("id"));
    }

    @Test
    public void aRefusedRefreshKeepsTheInviteShown() throws Exception {
        InvitedActivity invited = openInvite();
        String amount = text(invited, R.id.invited_txt_award_amount);
        // Code 10002 on the summary refresh, started through the header's pull-to-refresh, leaves
        // the code and award amount as they were.
        server.answer("api/activity/inviteFriend", "{\"code\":10002,\"msg\":\"Busy\"}");
        ((PtrFrameLayout) invited.findViewById(R.id.rotate_header_web_view_frame)).autoRefresh();
        pass(200);
        awaitRequest("api/activity/inviteFriend");
        assertEquals("ABC", text(invited, R.id.invited_txt_invited_copy_code));
        assertEquals(amount, text(invited, R.id.invited_txt_award_amount));
    }
}
